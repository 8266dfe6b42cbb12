#!/usr/bin/env bash
# Stand-ins for SOAP and OAuth 2.0: the SOAP endpoint (stubs/SoapStub.java, methods Add
# and Reverse, SOAP Fault otherwise) on 127.0.0.1:9510, and the OAuth 2.0 authorization server with
# a protected resource (stubs/OAuthStub.java) on 127.0.0.1:9511 for client e4-client / e4-secret.
# Idempotent: run as root on a fresh Debian machine; a second run restarts nothing that answers.
set -e
cd "$(dirname "$0")/../.."
export DEBIAN_FRONTEND=noninteractive
command -v java >/dev/null && command -v nc >/dev/null ||
  apt-get install -y -q openjdk-17-jdk-headless netcat-openbsd >/dev/null

if ! nc -z 127.0.0.1 9510 2>/dev/null; then
  nohup java stubs/SoapStub.java 9510 > /tmp/e_soap_stub.log 2>&1 &
  for i in $(seq 100); do nc -z 127.0.0.1 9510 2>/dev/null && break; sleep 0.2; done
  nc -z 127.0.0.1 9510 || { cat /tmp/e_soap_stub.log; exit 1; }
fi

if ! nc -z 127.0.0.1 9511 2>/dev/null; then
  nohup java stubs/OAuthStub.java 9511 e4-client e4-secret > /tmp/e_oauth_stub.log 2>&1 &
  for i in $(seq 100); do nc -z 127.0.0.1 9511 2>/dev/null && break; sleep 0.2; done
  nc -z 127.0.0.1 9511 || { cat /tmp/e_oauth_stub.log; exit 1; }
fi
