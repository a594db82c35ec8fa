#!/usr/bin/env bash
# Builds the empty stand-in for the native library "etuble-core" (stubs/native/etuble-core.c) with this machine's
# gcc into target/native/libetuble-core.so, which java.library.path must name wherever the app starts.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/native
gcc -shared -fPIC -o target/native/libetuble-core.so stubs/native/etuble-core.c
