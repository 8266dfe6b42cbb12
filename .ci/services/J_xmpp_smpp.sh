#!/usr/bin/env bash
# Test server for XMPP: prosody on 127.0.0.1:9250, domain "localhost",
# STARTTLS offered (self-signed certificate made here, not required), SASL PLAIN allowed; users alice/alicepw and bob/bobpw, each with the other in the
# roster (group "Friends", subscription both). (The SMSC stand-in is started by B_smpp.sh.)
# Idempotent: run as root on a fresh Debian machine; a second run restarts nothing that answers.
set -e
export DEBIAN_FRONTEND=noninteractive
command -v prosodyctl >/dev/null || apt-get install -y -q prosody >/dev/null
command -v nc >/dev/null || apt-get install -y -q netcat-openbsd >/dev/null
command -v openssl >/dev/null || apt-get install -y -q openssl >/dev/null
# the packaged service (port 5222) is not used; stop it if the package started it
service prosody stop >/dev/null 2>&1 || true

X=/tmp/j_xmpp
if ! nc -z 127.0.0.1 9250 2>/dev/null; then
  rm -rf $X; mkdir -p $X/data $X/certs
  openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=localhost \
      -keyout $X/certs/localhost.key -out $X/certs/localhost.crt >/dev/null 2>&1
  cat > $X/prosody.cfg.lua <<EOF
pidfile = "$X/prosody.pid"
data_path = "$X/data"
daemonize = false
log = { info = "$X/prosody.log"; error = "$X/prosody.err"; }
interfaces = { "127.0.0.1" }
c2s_ports = { 9250 }
s2s_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
allow_registration = false
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "ping"; "presence"; "register"; }
modules_disabled = { "s2s"; }
certificates = "$X/certs"
ssl = { key = "$X/certs/localhost.key"; certificate = "$X/certs/localhost.crt"; }
VirtualHost "localhost"
EOF
  chown -R prosody:prosody $X 2>/dev/null || true
  for u in alice:alicepw bob:bobpw; do
    prosodyctl --config $X/prosody.cfg.lua register ${u%%:*} localhost ${u#*:}
  done
  mkdir -p $X/data/localhost/roster
  for p in alice:bob:Bob bob:alice:Alice; do
    IFS=: read me other name <<< "$p"
    cat > $X/data/localhost/roster/$me.dat <<EOF
return {
	[false] = { ["pending"] = { }; ["version"] = 1; };
	["$other@localhost"] = { ["subscription"] = "both"; ["groups"] = { ["Friends"] = true; }; ["name"] = "$name"; };
};
EOF
  done
  chown -R prosody:prosody $X 2>/dev/null || true
  nohup runuser -u prosody -- prosody --config $X/prosody.cfg.lua > $X/stdout.log 2>&1 &
fi

for i in $(seq 150); do nc -z 127.0.0.1 9250 2>/dev/null && break; sleep 0.2; done
nc -z 127.0.0.1 9250 || { cat $X/stdout.log $X/prosody.err 2>/dev/null; exit 1; }
