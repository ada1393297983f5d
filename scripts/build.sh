#!/usr/bin/env bash
# The one command: installs what the build needs, prepares the Android libraries and resources,
# then builds and runs the tests. Extra arguments go to Maven (default: test).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/prepare.sh
if [ $# -eq 0 ]; then set -- test; fi
mvn -B --no-transfer-progress "$@"
