#!/usr/bin/env bash
# Test server for the OData client facade (FenvaNix.ClientFacade on ClientEngine): the OData
# service stand-in stubs/ODataStub.java on 127.0.0.1:9310 (it starts empty; entity sets come from
# what is posted to it). Idempotent: run as root on a fresh Debian machine; a second run restarts
# nothing that answers.
set -e
cd "$(dirname "$0")/../.."
export DEBIAN_FRONTEND=noninteractive
command -v java >/dev/null && command -v nc >/dev/null ||
  apt-get install -y -q openjdk-17-jdk-headless netcat-openbsd >/dev/null

if ! nc -z 127.0.0.1 9310 2>/dev/null; then
  nohup java stubs/ODataStub.java 9310 > /tmp/f_odata_stub.log 2>&1 &
  for i in $(seq 100); do nc -z 127.0.0.1 9310 2>/dev/null && break; sleep 0.2; done
  nc -z 127.0.0.1 9310 || { cat /tmp/f_odata_stub.log; exit 1; }
fi
