#!/usr/bin/env bash
# Starts the program: the stub server (stubs/server.py) and the app's launcher activity in
# Robolectric, its host here. Each screen is printed; the user's actions come on standard input
# (see StartApp). Example: printf 'type userid m1001\ntype password pass1001\ntap loginbtn\n' | bash start.sh
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
exec java -cp "target/test-classes:target/classes:target/aar/test/monitor/classes.jar:target/aar/test/espresso-idling-resource/classes.jar:$(cat target/classpath.txt)" \
  -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=stubs/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  org.junit.runner.JUnitCore com.Zaltenia.StartApp
