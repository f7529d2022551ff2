#!/bin/sh
# Stands in for the certificates of the sign-in services and the notice board page: makes (when
# missing) the self-signed key that stubserver.SignInStandIn serves HTTPS with
# (target/signin/keystore.p12) and the trust store the JVMs of runs and tests use
# (target/signin/truststore.p12, plus signin.pem for curl).
# Password of both stores: changeit.
set -e
cd "$(dirname "$0")/.."
dir=target/signin
mkdir -p $dir
if [ ! -f $dir/keystore.p12 ]; then
	rm -f $dir/truststore.p12 $dir/signin.pem
	keytool -genkeypair -alias signin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
		-ext "SAN=dns:api.login.yahoo.com,dns:api.twitter.com,dns:www.tumblr.com,dns:www.google.com,dns:www.facebook.com,dns:www.notice-board.example,dns:localhost" \
		-storetype PKCS12 -keystore $dir/keystore.p12 -storepass changeit -keypass changeit
fi
if [ ! -f $dir/truststore.p12 ]; then
	keytool -exportcert -rfc -alias signin -keystore $dir/keystore.p12 -storepass changeit -file $dir/signin.pem
	keytool -importcert -noprompt -alias signin -file $dir/signin.pem -storetype PKCS12 -keystore $dir/truststore.p12 -storepass changeit
fi
