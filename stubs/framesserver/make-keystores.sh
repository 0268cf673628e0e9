#!/usr/bin/env bash
# Makes the frames server stand-in's self-signed certificate (see FramesServer.java) with the
# JDK's keytool: <dir>/server.p12 holds the key, <dir>/truststore.p12 the certificate the app
# trusts. Run by the build; does nothing when both exist.
set -euo pipefail
DIR=$1
PASS=changeit
[ -f "$DIR/server.p12" ] && [ -f "$DIR/truststore.p12" ] && exit 0
mkdir -p "$DIR"
rm -f "$DIR/server.p12" "$DIR/truststore.p12" "$DIR/server.cer"
keytool -genkeypair -noprompt -alias frames -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=frames-api.example" \
  -ext "SAN=dns:frames-api.example,dns:assets.example,dns:media.example,dns:frames.example" \
  -storetype PKCS12 -keystore "$DIR/server.p12" -storepass "$PASS" -keypass "$PASS"
keytool -exportcert -noprompt -alias frames -keystore "$DIR/server.p12" -storepass "$PASS" -file "$DIR/server.cer"
keytool -importcert -noprompt -alias frames -file "$DIR/server.cer" \
  -storetype PKCS12 -keystore "$DIR/truststore.p12" -storepass "$PASS"
