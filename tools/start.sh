#!/usr/bin/env bash
# Start: builds the app and the stand-ins, starts the school server stand-in and the app (LaunchActivity) in
# Robolectric, and reads the user's commands from standard input. Usage: bash tools/start.sh [build dir] [port]
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$T/test.cp" \
  -DbuildDir="$T" </dev/null >&2
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Dfile.encoding=UTF-8 -Drobolectric.usePreinstrumentedJars=false -Dschool.port="${2:-0}" \
  -cp "$T/test-classes:$T/classes:$(cat "$T/test.cp")" stubs.school.AppHost
