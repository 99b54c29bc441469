#!/usr/bin/env bash
# The start command: builds when the sources changed, then runs the launcher (stubs/launcher), the stand-in for
# the device, which starts MainActivity under Robolectric and reads commands from standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
stamp=target/launcher.classpath
if [ ! -f $stamp ] || [ -n "$(find pom.xml build src stubs -newer $stamp -type f 2>/dev/null | head -1)" ]; then
  mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=$stamp >&2 </dev/null
fi
graphics=""
[ "$(uname -m)" = x86_64 ] && graphics="-Drobolectric.graphicsMode=NATIVE"   # pictures for `shot` (no Arm library)
exec java -Xmx4g -Drobolectric.usePreinstrumentedJars=false $graphics \
  -cp "target/test-classes:target/classes:$(cat $stamp)" launcher.Launcher
