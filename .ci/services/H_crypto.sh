#!/bin/bash
# Certificates, keys, ASN.1, digests, ciphers, OpenPGP: no server is needed. The tests make
# their keys, certificates and stores at run time with openssl, keytool (from the JDK), gpg and
# ssh-keygen, so this only makes sure the Debian packages are installed.
set -e
if ! command -v openssl >/dev/null || ! command -v gpg >/dev/null || ! command -v ssh-keygen >/dev/null; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update
  apt-get install -y openssl gnupg openssh-client
fi
openssl version
gpg --version | head -1
