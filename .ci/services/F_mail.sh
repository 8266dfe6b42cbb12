#!/usr/bin/env bash
# Test servers for mail, all on 127.0.0.1:
#   9625 SMTP  python3-aiosmtpd: AUTH PLAIN/LOGIN (test/secret), STARTTLS (certificate made here),
#              refuses any recipient at refused.test with 550; messages kept in /tmp/fmail/smtp
#   9610 POP3, 9643 IMAP  dovecot, user test / secret, maildir under /tmp/fmail/mail
#   9618 innd, 9619 nnrpd (readers, posting allowed; group local.test)
#   9644 SNPP  stubs/SnppStub.java, pages kept in /tmp/fmail/snpp
# Idempotent: run as root on a fresh Debian machine; a server that already answers is left alone.
set -e
export DEBIAN_FRONTEND=noninteractive
F=/tmp/fmail
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p $F/smtp $F/snpp

up() { nc -z 127.0.0.1 "$1" 2>/dev/null; }
wait_port() { for i in $(seq 100); do up "$1" && return 0; sleep 0.2; done; echo "port $1 does not answer" >&2; return 1; }

if ! dpkg -s python3-aiosmtpd dovecot-imapd dovecot-pop3d inn2 netcat-openbsd openssl >/dev/null 2>&1; then
  # inn2's post-install step needs a domain in inn.conf; set it and finish the configuration.
  apt-get install -y -q python3-aiosmtpd dovecot-imapd dovecot-pop3d inn2 openssl netcat-openbsd >/dev/null 2>&1 || {
    sed -i 's/^#domain:.*/domain:                      test.local/; s/^pathhost:.*/pathhost:                    localhost.test.local/' /etc/news/inn.conf
    dpkg --configure -a >/dev/null 2>&1
  }
fi

# ---------- SMTP ----------
if ! up 9625; then
  [ -f $F/smtp.pem ] || openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=localhost \
      -keyout $F/smtp.key -out $F/smtp.pem >/dev/null 2>&1
  cat > $F/smtpd.py <<'EOF'
import asyncio, ssl, sys, time, os
from aiosmtpd.controller import Controller
from aiosmtpd.smtp import AuthResult

DIR = sys.argv[1]

class Handler:
    async def handle_RCPT(self, server, session, envelope, address, rcpt_options):
        if address.lower().endswith("@refused.test"):
            return "550 5.1.1 Recipient refused"
        envelope.rcpt_tos.append(address)
        return "250 OK"

    async def handle_DATA(self, server, session, envelope):
        name = os.path.join(DIR, "%d-%d.eml" % (time.time() * 1000, os.getpid()))
        with open(name + ".tmp", "wb") as f:
            f.write(("X-Envelope-From: %s\r\nX-Envelope-To: %s\r\nX-Auth: %s\r\nX-TLS: %s\r\n" % (
                envelope.mail_from, ",".join(envelope.rcpt_tos),
                session.auth_data.decode() if session.authenticated else "",
                session.ssl is not None)).encode())
            f.write(envelope.original_content)
        os.rename(name + ".tmp", name)
        return "250 Message accepted"

def auth(server, session, envelope, mechanism, data):
    ok = data.login == b"test" and data.password == b"secret"
    return AuthResult(success=ok, handled=False, auth_data=data.login)

ctx = ssl.create_default_context(ssl.Purpose.CLIENT_AUTH)
ctx.load_cert_chain(sys.argv[2], sys.argv[3])
c = Controller(Handler(), hostname="127.0.0.1", port=9625, tls_context=ctx, authenticator=auth,
               auth_required=False, auth_require_tls=False)
c.start()
while True:
    time.sleep(3600)
EOF
  nohup /usr/bin/python3 $F/smtpd.py $F/smtp $F/smtp.pem $F/smtp.key > $F/smtpd.log 2>&1 &
  wait_port 9625
fi

# ---------- POP3 / IMAP (dovecot) ----------
if ! up 9643 || ! up 9610; then
  id fmail >/dev/null 2>&1 || useradd -r -M -s /usr/sbin/nologin fmail
  mkdir -p $F/mail/test/new $F/mail/test/cur $F/mail/test/tmp $F/dovecot-run $F/dovecot-state
  chown -R fmail:fmail $F/mail
  echo 'test:{PLAIN}secret::::::' > $F/users
  cat > $F/dovecot.conf <<EOF
protocols = imap pop3
listen = 127.0.0.1
base_dir = $F/dovecot-run
state_dir = $F/dovecot-state
log_path = $F/dovecot.log
ssl = no
disable_plaintext_auth = no
auth_mechanisms = plain login cram-md5 digest-md5
mail_location = maildir:$F/mail/%u
passdb {
  driver = passwd-file
  args = scheme=PLAIN $F/users
}
userdb {
  driver = static
  args = uid=fmail gid=fmail home=$F/mail/%u
}
namespace inbox {
  inbox = yes
  separator = /
  mailbox Trash {
    auto = create
    special_use = \\Trash
  }
}
service imap-login {
  inet_listener imap {
    port = 9643
  }
  inet_listener imaps {
    port = 0
  }
}
service pop3-login {
  inet_listener pop3 {
    port = 9610
  }
  inet_listener pop3s {
    port = 0
  }
}
EOF
  dovecot -c $F/dovecot.conf
  wait_port 9643
  wait_port 9610
fi

# ---------- NNTP (inn2): innd on 9618, nnrpd for readers on 9619 ----------
if ! up 9619; then
  sed -i 's/^port:.*/port:                        9618/; s/^#\?bindaddress:.*/bindaddress:                 127.0.0.1/' /etc/news/inn.conf
  # Readers are not turned away while the machine is busy (builds and tests run beside it).
  sed -i 's/^nnrpdloadlimit:.*/nnrpdloadlimit:              0/' /etc/news/inn.conf
  mkdir -p /run/news && chown news:news /run/news
  up 9618 || su news -s /bin/sh -c /usr/lib/news/bin/innd
  wait_port 9618
  /usr/lib/news/bin/ctlinnd newgroup local.test y >/dev/null 2>&1 || true
  su news -s /bin/sh -c '/usr/lib/news/bin/nnrpd -D -b 127.0.0.1 -p 9619'
  wait_port 9619
fi

# ---------- SNPP stand-in ----------
if ! up 9644; then
  nohup java "$ROOT/stubs/SnppStub.java" 9644 $F/snpp > $F/snpp.log 2>&1 &
  wait_port 9644
fi
