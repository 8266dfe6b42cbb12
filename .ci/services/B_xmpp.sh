#!/usr/bin/env bash
# XMPP server for the XmppAgent tests (issue 10), on 127.0.0.1:
#   9252 XMPP c2s  prosody (Debian), domain localhost, users test1/secret1 and test2/secret2
#                  (in each other's roster), STARTTLS offered with a certificate made here,
#                  plain authentication allowed without TLS. Data and config under /tmp/bxmpp.
# Idempotent: run as root on a fresh Debian machine; a server that already answers is left alone.
set -e
export DEBIAN_FRONTEND=noninteractive
X=/tmp/bxmpp

up() { nc -z 127.0.0.1 "$1" 2>/dev/null; }
wait_port() { for i in $(seq 150); do up "$1" && return 0; sleep 0.2; done; echo "port $1 does not answer" >&2; return 1; }

dpkg -s prosody netcat-openbsd openssl >/dev/null 2>&1 || apt-get install -y -q prosody netcat-openbsd openssl >/dev/null

if ! up 9252; then
  mkdir -p $X/data
  [ -f $X/localhost.crt ] || openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=localhost \
      -keyout $X/localhost.key -out $X/localhost.crt >/dev/null 2>&1
  cat > $X/prosody.cfg.lua <<CFG
pidfile = "$X/prosody.pid"
data_path = "$X/data"
daemonize = false
log = { info = "$X/prosody.log"; error = "$X/prosody.err" }
interfaces = { "127.0.0.1" }
c2s_ports = { 9252 }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "ping"; "register" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = false
certificates = "$X"
ssl = { key = "$X/localhost.key"; certificate = "$X/localhost.crt" }
VirtualHost "localhost"
CFG
  chown -R prosody:prosody $X
  P="prosodyctl --config $X/prosody.cfg.lua"
  runuser -u prosody -- $P register test1 localhost secret1
  runuser -u prosody -- $P register test2 localhost secret2
  # each user has the other in the roster, subscribed both ways
  for pair in "test1 test2" "test2 test1"; do
    set -- $pair
    mkdir -p $X/data/localhost/roster
    cat > $X/data/localhost/roster/$1.dat <<ROSTER
return {
	[false] = { ["version"] = 1; };
	["$2@localhost"] = { ["subscription"] = "both"; ["groups"] = {}; ["name"] = "$2"; };
};
ROSTER
  done
  chown -R prosody:prosody $X
  nohup runuser -u prosody -- prosody --config $X/prosody.cfg.lua >$X/stdout.log 2>&1 &
fi
wait_port 9252
