#!/usr/bin/env bash
# Test servers for area A (issues 2 and 5): the licence-server stand-in (stubs/LicenseServerStub.java,
# always refuses) on 127.0.0.1:9101, which the driver's -license installer asks; the Xero API
# stand-in (stubs/XeroApiStub.java) on 127.0.0.1:9100 with consumer key/secret
# XEROTESTKEY/XEROTESTSECRET and access token/secret XEROTESTTOKEN/XEROTESTTOKENSECRET.
# Idempotent: run as root on a fresh Debian machine; a second run restarts nothing that answers.
set -e
cd "$(dirname "$0")/../.."
export DEBIAN_FRONTEND=noninteractive
command -v java >/dev/null && command -v nc >/dev/null ||
  apt-get install -y -q openjdk-17-jdk-headless netcat-openbsd >/dev/null

if ! nc -z 127.0.0.1 9101 2>/dev/null; then
  nohup java stubs/LicenseServerStub.java 9101 > /tmp/a_license_stub.log 2>&1 &
  for i in $(seq 100); do nc -z 127.0.0.1 9101 2>/dev/null && break; sleep 0.2; done
  nc -z 127.0.0.1 9101 || { cat /tmp/a_license_stub.log; exit 1; }
fi

if ! nc -z 127.0.0.1 9100 2>/dev/null; then
  nohup java stubs/XeroApiStub.java 9100 XEROTESTKEY XEROTESTSECRET XEROTESTTOKEN XEROTESTTOKENSECRET > /tmp/a_xero_stub.log 2>&1 &
  for i in $(seq 100); do nc -z 127.0.0.1 9100 2>/dev/null && break; sleep 0.2; done
  nc -z 127.0.0.1 9100 || { cat /tmp/a_xero_stub.log; exit 1; }
fi
