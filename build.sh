#!/bin/sh
# Installs the Debian tools the Maven build calls (aapt v1, API-29 framework-res.apk, unzip, perl), then runs Maven
# (default: build and test; other arguments go to Maven instead).
set -e
if ! command -v aapt >/dev/null 2>&1 || ! command -v unzip >/dev/null 2>&1 || ! command -v perl >/dev/null 2>&1 \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip perl >/dev/null
fi
cd "$(dirname "$0")"
[ $# -gt 0 ] || set -- verify
exec mvn -B "$@"
