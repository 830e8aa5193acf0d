#!/usr/bin/env bash
# Starts the app under Robolectric with the Dart-side stand-in on standard input and output
# (README, "Start"). Arguments go to standin.host.Start: [--log] [session].
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/aars.sh </dev/null >&2
mvn -B -q -Dstyle.color=never test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" standin.host.Start "$@"
