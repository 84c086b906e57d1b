#!/usr/bin/env bash
# The start command: builds the project, then runs the app in its host (stubs/host/Start.kt),
# reading tap ID / type ID TEXT / back / wait SECONDS / quit from standard input.
# Extra arguments go to both Maven runs (e.g. -o).
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B -Dstyle.color=never install -DskipTests "$@" </dev/null
MAVEN_OPTS="${MAVEN_OPTS:-} -Xmx3g" exec mvn -q -B -Dstyle.color=never -pl app exec:java@start "$@"
