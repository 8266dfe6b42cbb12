#!/usr/bin/env bash
# Test servers for sockets, TLS and firewalls, all on 127.0.0.1:
#   9400 TCP echo          socat (sends back every byte it gets)
#   9401 TLS echo          openssl s_server -rev (sends back each line reversed), certificate for
#                          CN=localhost made here under /tmp/dsock
#   9402 SOCKS4/4a/5       dante-server, no authentication, CONNECT to 127.0.0.1 only
#   9403 HTTP CONNECT      tinyproxy, Basic authentication test / secret
#   9404 HTTP CONNECT      a second tinyproxy, test / secret, that lets CONNECT reach the Xero
#                          API stand-in (9100) for the driver's FirewallType=TUNNEL
# Idempotent: run as root on a fresh Debian machine; a server that already answers is left alone.
set -e
export DEBIAN_FRONTEND=noninteractive
D=/tmp/dsock
mkdir -p $D

up() { nc -z 127.0.0.1 "$1" 2>/dev/null; }
wait_port() { for i in $(seq 100); do up "$1" && return 0; sleep 0.2; done; echo "port $1 does not answer" >&2; return 1; }

if ! dpkg -s socat openssl dante-server tinyproxy netcat-openbsd >/dev/null 2>&1; then
  apt-get install -y -q socat openssl dante-server tinyproxy netcat-openbsd >/dev/null
fi

# ---------- TCP echo ----------
if ! up 9400; then
  nohup socat TCP-LISTEN:9400,bind=127.0.0.1,reuseaddr,fork EXEC:cat >$D/socat.log 2>&1 &
fi

# ---------- TLS echo ----------
if ! up 9401; then
  [ -f $D/server.pem ] || openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=localhost \
      -keyout $D/server.key -out $D/server.pem >/dev/null 2>&1
  nohup openssl s_server -accept 127.0.0.1:9401 -cert $D/server.pem -key $D/server.key -rev -quiet \
      </dev/null >$D/s_server.log 2>&1 &
fi

# ---------- SOCKS ----------
if ! up 9402; then
  cat > $D/danted.conf <<CONF
logoutput: $D/danted.log
internal: 127.0.0.1 port = 9402
external: 127.0.0.1
socksmethod: none
clientmethod: none
user.privileged: root
user.unprivileged: nobody
client pass { from: 127.0.0.0/8 to: 0.0.0.0/0 }
socks pass {
  from: 127.0.0.0/8 to: 127.0.0.0/8
  command: connect
  log: connect
}
CONF
  nohup danted -f $D/danted.conf >$D/danted.out 2>&1 &
fi

# ---------- HTTP CONNECT ----------
if ! up 9403; then
  cat > $D/tinyproxy.conf <<CONF
Port 9403
Listen 127.0.0.1
Timeout 60
LogFile "$D/tinyproxy.log"
LogLevel Info
MaxClients 20
Allow 127.0.0.1
BasicAuth test secret
ConnectPort 9400
ConnectPort 9401
CONF
  nohup tinyproxy -d -c $D/tinyproxy.conf >$D/tinyproxy.out 2>&1 &
fi

if ! up 9404; then
  cat > $D/tinyproxy-xero.conf <<CONF
Port 9404
Listen 127.0.0.1
Timeout 60
LogFile "$D/tinyproxy-xero.log"
LogLevel Info
MaxClients 20
Allow 127.0.0.1
BasicAuth test secret
ConnectPort 9100
CONF
  nohup tinyproxy -d -c $D/tinyproxy-xero.conf >$D/tinyproxy-xero.out 2>&1 &
fi

for p in 9400 9401 9402 9403 9404; do wait_port $p; done
