#!/usr/bin/env bash
# The start: builds the app, starts the replacement server from stubs/ (with the sign-in stand-in),
# then launches the app's launcher activity under Robolectric (see Launcher.java).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
bash stubs/signin-setup.sh
CP="target/classes:target/test-classes:target/aar/monitor/classes.jar:$(cat target/cp.txt)"
JVM="-Djdk.net.hosts.file=stubs/signin-hosts -Djavax.net.ssl.trustStore=target/signin/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit"
if ! (exec 3<>/dev/tcp/localhost/18080) 2>/dev/null; then
	java $JVM -cp "$CP" stubserver.StubServer > target/stubserver.log 2>&1 &
	echo "stub server started (pid $!, log target/stubserver.log)"
	for i in $(seq 50); do (exec 3<>/dev/tcp/localhost/18080) 2>/dev/null && break; sleep 0.2; done
fi
java --add-opens=java.base/java.io=ALL-UNNAMED $JVM ${LAUNCHER_OPTS:-} -Drobolectric.usePreinstrumentedJars=false -Dsignin.keystore=target/signin/keystore.p12 -cp "$CP" com.skt.pdf.styletag.Launcher
