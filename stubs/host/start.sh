#!/usr/bin/env bash
# The start command: builds the project, then runs the app in its host (stubs/host/Start.kt),
# reading its commands (tap, type, swipe, back, wait, allow, deny, open, quit) from standard input.
# Extra arguments go to both Maven runs (e.g. -o).
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B install -DskipTests "$@" </dev/null >&2
# (sed drops the colour resets that Debian's Maven writes even in batch mode)
MAVEN_OPTS="${MAVEN_OPTS:-} -Xmx3g" mvn -q -B -pl app exec:java@start "$@" | sed -u 's/\x1b\[[0-9;]*m//g'
