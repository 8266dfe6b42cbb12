#!/usr/bin/env bash
# Test servers for LDAP and FTP: slapd with a test tree on 127.0.0.1:9701, and vsftpd with a
# test user on 127.0.0.1:9721 (plain or TLS, passive ports 9730-9739) and on 127.0.0.1:9722 (TLS
# required on both channels, passive ports 9740-9749); proftpd with mod_deflate (MODE Z) for the same
# user on 127.0.0.1:9723 (passive ports 9760-9769).
# Idempotent: run as root on a fresh Debian machine; a second run restarts nothing that answers.
set -e
export DEBIAN_FRONTEND=noninteractive
for c in slapd ldapadd vsftpd openssl nc; do
  command -v $c >/dev/null || { apt-get install -y -q slapd ldap-utils vsftpd openssl netcat-openbsd >/dev/null; break; }
done

# ---------- LDAP: dc=test,dc=local, admin cn=admin,dc=test,dc=local / secret ----------
L=/tmp/g_ldap
if ! nc -z 127.0.0.1 9701 2>/dev/null; then
  rm -rf $L; mkdir -p $L/db
  cat > $L/slapd.conf <<EOF
include /etc/ldap/schema/core.schema
include /etc/ldap/schema/cosine.schema
include /etc/ldap/schema/inetorgperson.schema
pidfile $L/slapd.pid
modulepath /usr/lib/ldap
moduleload back_mdb
database mdb
suffix "dc=test,dc=local"
rootdn "cn=admin,dc=test,dc=local"
rootpw secret
directory $L/db
EOF
  slapd -f $L/slapd.conf -h ldap://127.0.0.1:9701/
  for i in $(seq 50); do nc -z 127.0.0.1 9701 2>/dev/null && break; sleep 0.2; done
  ldapadd -x -H ldap://127.0.0.1:9701 -D cn=admin,dc=test,dc=local -w secret >/dev/null <<EOF
dn: dc=test,dc=local
objectClass: dcObject
objectClass: organization
o: Test
dc: test

dn: ou=people,dc=test,dc=local
objectClass: organizationalUnit
ou: people

dn: cn=Alice Smith,ou=people,dc=test,dc=local
objectClass: inetOrgPerson
cn: Alice Smith
sn: Smith
mail: alice@test.local
mail: asmith@test.local

dn: cn=Bob Jones,ou=people,dc=test,dc=local
objectClass: inetOrgPerson
cn: Bob Jones
sn: Jones
mail: bob@test.local
EOF
fi

# ---------- FTP: user ftptest / ftppass, home /tmp/g_ftp/home ----------
F=/tmp/g_ftp
if ! nc -z 127.0.0.1 9721 2>/dev/null; then
  mkdir -p $F /var/run/vsftpd/empty
  id ftptest >/dev/null 2>&1 || useradd -M -d $F/home -s /bin/bash ftptest
  echo 'ftptest:ftppass' | chpasswd
  rm -rf $F/home; mkdir -p $F/home/docs; echo 'hello ftp' > $F/home/docs/readme.txt
  chown -R ftptest $F/home
  [ -f $F/cert.pem ] || openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=127.0.0.1 \
      -keyout $F/key.pem -out $F/cert.pem 2>/dev/null
  cat > $F/vsftpd.conf <<EOF
listen=YES
listen_address=127.0.0.1
listen_port=9721
background=YES
anonymous_enable=NO
local_enable=YES
write_enable=YES
local_umask=022
pasv_enable=YES
pasv_min_port=9730
pasv_max_port=9739
pasv_address=127.0.0.1
port_enable=YES
connect_from_port_20=NO
ftp_data_port=9720
seccomp_sandbox=NO
pam_service_name=vsftpd
secure_chroot_dir=/var/run/vsftpd/empty
ssl_enable=YES
allow_anon_ssl=NO
force_local_logins_ssl=NO
force_local_data_ssl=NO
require_ssl_reuse=NO
ssl_ciphers=HIGH
rsa_cert_file=$F/cert.pem
rsa_private_key_file=$F/key.pem
EOF
  vsftpd $F/vsftpd.conf
  for i in $(seq 50); do nc -z 127.0.0.1 9721 2>/dev/null && break; sleep 0.2; done
fi
if ! nc -z 127.0.0.1 9722 2>/dev/null; then
  sed -e 's/^listen_port=.*/listen_port=9722/' -e 's/^pasv_min_port=.*/pasv_min_port=9740/' \
      -e 's/^pasv_max_port=.*/pasv_max_port=9749/' -e 's/^ftp_data_port=.*/ftp_data_port=9750/' \
      -e 's/^force_local_logins_ssl=.*/force_local_logins_ssl=YES/' \
      -e 's/^force_local_data_ssl=.*/force_local_data_ssl=YES/' $F/vsftpd.conf > $F/vsftpd-tls.conf
  vsftpd $F/vsftpd-tls.conf
  for i in $(seq 50); do nc -z 127.0.0.1 9722 2>/dev/null && break; sleep 0.2; done
fi
if ! nc -z 127.0.0.1 9723 2>/dev/null; then
  if ! command -v proftpd >/dev/null; then
    apt-get install -y -q proftpd-core >/dev/null
    service proftpd stop >/dev/null 2>&1 || true   # the packaged service (port 21) is not used
  fi
  cat > $F/proftpd.conf <<EOF
ServerName "test proftpd"
ServerType standalone
UseIPv6 off
DefaultAddress 127.0.0.1
SocketBindTight on
Port 9723
PassivePorts 9760 9769
User nobody
Group nogroup
Umask 022
PidFile $F/proftpd.pid
ScoreboardFile $F/proftpd.scoreboard
DelayTable none
WtmpLog off
UseReverseDNS off
SystemLog $F/proftpd.log
TransferLog none
RequireValidShell off
AllowOverwrite on
ModulePath /usr/lib/proftpd
LoadModule mod_deflate.c
DeflateEngine on
EOF
  proftpd -c $F/proftpd.conf
  for i in $(seq 50); do nc -z 127.0.0.1 9723 2>/dev/null && break; sleep 0.2; done
fi
nc -z 127.0.0.1 9701 && nc -z 127.0.0.1 9721 && nc -z 127.0.0.1 9722 && nc -z 127.0.0.1 9723
echo "G_ldap_ftp: slapd on 9701, vsftpd on 9721 and (TLS only) 9722, proftpd (MODE Z) on 9723"
