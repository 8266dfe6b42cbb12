#!/usr/bin/env bash
# Test server for the SMPP component, on 127.0.0.1:
#   9275 SMPP 3.4  stubs/SmscStub.java (no SMSC is packaged): system_id esme, password secret
# Idempotent: run as root on a fresh Debian machine; a server that already answers is left alone.
set -e
export DEBIAN_FRONTEND=noninteractive
ROOT=$(cd "$(dirname "$0")/../.." && pwd)

up() { nc -z 127.0.0.1 "$1" 2>/dev/null; }
wait_port() { for i in $(seq 150); do up "$1" && return 0; sleep 0.2; done; echo "port $1 does not answer" >&2; return 1; }

command -v nc >/dev/null || apt-get install -y -q netcat-openbsd >/dev/null

if ! up 9275; then
  nohup java "$ROOT/stubs/SmscStub.java" 9275 esme secret >/tmp/smsc-stub.log 2>&1 &
fi
wait_port 9275
