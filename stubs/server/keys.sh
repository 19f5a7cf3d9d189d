#!/usr/bin/env bash
# Makes the backend stand-in server's self-signed key and the trust store that the runs use.
# Usage: keys.sh <target dir>
set -euo pipefail
cd "$1"
[ -f backend-trust.p12 ] && exit 0
names=dns:localhost,dns:abtest.example,dns:event-portal.example,dns:push.example,dns:adconfig.example
keytool -genkeypair -keystore backend.p12 -storetype PKCS12 -storepass changeit -alias backend \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend -ext SAN=$names
keytool -exportcert -keystore backend.p12 -storepass changeit -alias backend -file backend.crt
keytool -importcert -noprompt -keystore backend-trust.p12 -storetype PKCS12 -storepass changeit \
    -alias backend -file backend.crt
