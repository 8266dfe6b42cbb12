#!/bin/bash
# apache2 for the HTTP tests, on 127.0.0.1:9501 (http) and 127.0.0.1:9502 (https, with a
# self-signed certificate made here under /tmp/e_http/tls). Config and data live under /tmp/e_http.
#   /dav/            WebDAV (mod_dav, mod_dav_fs, DavLockDB)
#   /cgi-bin/echo    answers with the request's Content-Type and body
#   /cgi-bin/env     answers with the method, query string, content type and body
#   /cgi-bin/req     python3: answers (no Content-Length, so chunked) with the method, the request
#                    headers (HTTP_*), the query string and the body it was sent, one "Name: value" a line
#   /cgi-bin/deflate python3: answers hello.txt zlib-compressed with Content-Encoding: deflate
#                    (mod_deflate itself only makes gzip)
#   /files/          static files (hello.txt); /gz/ the same files gzip-compressed (mod_deflate)
#   /old             redirect (302) to /files/hello.txt
#   /cookie/         sets the cookies session=abc123 and theme=dark (mod_headers)
#   /basic/, /digest/  Basic / Digest (realm "E Realm") protected, user test / secret
# Idempotent: the config is rewritten and a running server is restarted gracefully.
set -e
export DEBIAN_FRONTEND=noninteractive
command -v apache2 >/dev/null && command -v htpasswd >/dev/null && [ -x /usr/bin/python3 ] && command -v openssl >/dev/null \
  || apt-get install -y apache2 apache2-utils python3 openssl >/dev/null
D=/tmp/e_http
M=/usr/lib/apache2/modules
mkdir -p $D/cgi $D/dav $D/lock $D/logs $D/files $D/tls
chown www-data:www-data $D/dav $D/lock
cat > $D/cgi/echo <<'CGI'
#!/bin/sh
echo "Content-Type: ${CONTENT_TYPE:-text/plain}"
echo
cat
CGI
cat > $D/cgi/env <<'CGI'
#!/bin/sh
echo "Content-Type: text/plain"
echo
echo "METHOD=$REQUEST_METHOD"
echo "QUERY=$QUERY_STRING"
echo "TYPE=$CONTENT_TYPE"
echo "BODY=$(cat)"
CGI
cat > $D/cgi/req <<'CGI'
#!/usr/bin/python3
import os, sys, time
n = int(os.environ.get("CONTENT_LENGTH") or 0)
body = sys.stdin.buffer.read(n) if n else sys.stdin.buffer.read()
out = ["Method: " + os.environ.get("REQUEST_METHOD", ""), "Query: " + os.environ.get("QUERY_STRING", "")]
if os.environ.get("CONTENT_TYPE"):
    out.append("Content-Type: " + os.environ["CONTENT_TYPE"])
for k in sorted(os.environ):
    if k.startswith("HTTP_"):
        out.append(k[5:].replace("_", "-").title() + ": " + os.environ[k])
out.append("Body: " + body.decode("latin-1"))
sys.stdout.write("Content-Type: text/plain\r\nX-Echo-Method: " + os.environ.get("REQUEST_METHOD", "") + "\r\n\r\n")
# The head goes out before the body is written, so apache cannot know the length and sends it chunked.
sys.stdout.flush()
time.sleep(0.2)
sys.stdout.write("\n".join(out) + "\n")
CGI
cat > $D/cgi/deflate <<'CGI'
#!/usr/bin/python3
import os, sys, zlib
data = open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "files", "hello.txt"), "rb").read()
sys.stdout.buffer.write(b"Content-Type: text/plain\r\nContent-Encoding: deflate\r\n\r\n" + zlib.compress(data))
CGI
chmod 755 $D/cgi/echo $D/cgi/env $D/cgi/req $D/cgi/deflate
python3 - <<'PY' > $D/files/hello.txt
for i in range(200): print("Hello from apache, line %d of the test file." % i)
PY
echo "set cookies" > $D/files/cookie.txt
htpasswd -bc $D/htpasswd test secret 2>/dev/null
echo "test:E Realm:$(printf 'test:E Realm:secret' | md5sum | cut -d' ' -f1)" > $D/htdigest
if [ ! -s $D/tls/server.key ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj "/CN=127.0.0.1" \
    -addext "subjectAltName=IP:127.0.0.1,DNS:localhost" \
    -keyout $D/tls/server.key -out $D/tls/server.crt 2>/dev/null
fi
chmod 644 $D/tls/server.crt
cat > $D/httpd.conf <<CONF
ServerRoot /etc/apache2
PidFile $D/httpd.pid
Listen 127.0.0.1:9501
Listen 127.0.0.1:9502
ServerName 127.0.0.1
User www-data
Group www-data
LoadModule mpm_event_module $M/mod_mpm_event.so
LoadModule authz_core_module $M/mod_authz_core.so
LoadModule authz_user_module $M/mod_authz_user.so
LoadModule authn_core_module $M/mod_authn_core.so
LoadModule authn_file_module $M/mod_authn_file.so
LoadModule auth_basic_module $M/mod_auth_basic.so
LoadModule auth_digest_module $M/mod_auth_digest.so
LoadModule dav_module $M/mod_dav.so
LoadModule dav_fs_module $M/mod_dav_fs.so
LoadModule dav_lock_module $M/mod_dav_lock.so
LoadModule alias_module $M/mod_alias.so
LoadModule cgid_module $M/mod_cgid.so
LoadModule mime_module $M/mod_mime.so
LoadModule filter_module $M/mod_filter.so
LoadModule deflate_module $M/mod_deflate.so
LoadModule headers_module $M/mod_headers.so
LoadModule socache_shmcb_module $M/mod_socache_shmcb.so
LoadModule ssl_module $M/mod_ssl.so
TypesConfig /etc/mime.types
ErrorLog $D/logs/error.log
ScriptSock $D/cgid.sock
DavLockDB $D/lock/DavLock
SSLSessionCache shmcb:$D/ssl_scache(512000)
DocumentRoot $D/files
<Directory $D/files>
  Require all granted
</Directory>
Alias /dav $D/dav
<Directory $D/dav>
  Dav On
  Require all granted
</Directory>
ScriptAlias /cgi-bin/ $D/cgi/
<Directory $D/cgi>
  Require all granted
</Directory>
Alias /files $D/files
Alias /gz $D/files
<Location /gz>
  SetOutputFilter DEFLATE
</Location>
Redirect 302 /old /files/hello.txt
Alias /cookie $D/files/cookie.txt
<Location /cookie>
  Header always add Set-Cookie "session=abc123; Path=/"
  Header always add Set-Cookie "theme=dark; Path=/"
</Location>
Alias /basic $D/files
<Location /basic>
  AuthType Basic
  AuthName "E Realm"
  AuthBasicProvider file
  AuthUserFile $D/htpasswd
  Require valid-user
</Location>
Alias /digest $D/files
<Location /digest>
  AuthType Digest
  AuthName "E Realm"
  AuthDigestDomain /digest/
  AuthDigestProvider file
  AuthUserFile $D/htdigest
  Require valid-user
</Location>
<VirtualHost 127.0.0.1:9502>
  SSLEngine on
  SSLCertificateFile $D/tls/server.crt
  SSLCertificateKeyFile $D/tls/server.key
</VirtualHost>
CONF
apache2 -t -f $D/httpd.conf
up() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
if [ -s $D/httpd.pid ] && kill -0 "$(cat $D/httpd.pid)" 2>/dev/null; then
  apache2 -f $D/httpd.conf -k graceful
  sleep 1
else
  apache2 -f $D/httpd.conf -k start
fi
for i in $(seq 1 50); do
  up 9501 && up 9502 && exit 0
  sleep 0.2
done
echo "apache2 on 9501/9502 did not answer" >&2
exit 1
