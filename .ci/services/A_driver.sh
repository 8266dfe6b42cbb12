#!/usr/bin/env bash
# Test servers for the driver: the licence-server stand-in (stubs/LicenseServerStub.java,
# always refuses) on 127.0.0.1:9101, which the driver's -license installer asks; the Xero API
# stand-in (stubs/XeroApiStub.java) on 127.0.0.1:9100 with consumer key/secret
# XEROTESTKEY/XEROTESTSECRET and access token/secret XEROTESTTOKEN/XEROTESTTOKENSECRET; the same
# stand-in on TLS on 127.0.0.1:9104 (SSLCert), with a self-signed certificate for
# 127.0.0.1 made here: /tmp/a_xero/tls.crt (PEM; key store /tmp/a_xero/tls.p12, password xerotls).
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

if ! nc -z 127.0.0.1 9104 2>/dev/null; then
  mkdir -p /tmp/a_xero
  [ -s /tmp/a_xero/tls.p12 ] || keytool -genkeypair -alias xero -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=127.0.0.1 -ext SAN=IP:127.0.0.1 -keystore /tmp/a_xero/tls.p12 -storetype PKCS12 -storepass xerotls >/dev/null 2>&1
  keytool -exportcert -rfc -alias xero -keystore /tmp/a_xero/tls.p12 -storepass xerotls -file /tmp/a_xero/tls.crt >/dev/null 2>&1
  nohup java stubs/XeroApiStub.java 9104 XEROTESTKEY XEROTESTSECRET XEROTESTTOKEN XEROTESTTOKENSECRET /tmp/a_xero/tls.p12 xerotls > /tmp/a_xero_tls_stub.log 2>&1 &
  for i in $(seq 100); do nc -z 127.0.0.1 9104 2>/dev/null && break; sleep 0.2; done
  nc -z 127.0.0.1 9104 || { cat /tmp/a_xero_tls_stub.log; exit 1; }
fi
