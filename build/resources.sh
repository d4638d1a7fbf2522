#!/usr/bin/env bash
# Links the app's and its AARs' resources with Debian's aapt: R classes, the resource APK and the
# test_config.properties through which Robolectric finds the app. Also puts each AAR's classes on
# the class path and makes the stub server's self-signed certificate. Run by Maven from the root.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res=()
packages=()
for aar in "$T"/aars/*.aar; do
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$T/classes"
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
rm -rf "$T/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$FRAMEWORK" --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zenvevex.checkinapp
PROPS

# The stub Planner server's certificate names every host of stubs/hosts.
if [ ! -f "$T/stub-trust.jks" ]; then
    san=$(awk 'NF >= 2 && $1 !~ /^#/ { printf "%sdns:%s", sep, $2; sep = "," }' stubs/hosts)
    keytool -genkeypair -keystore "$T/stub-server.jks" -storepass changeit -keypass changeit \
        -alias planner -keyalg RSA -keysize 2048 -validity 3650 -dname CN=planner -ext "san=$san" >/dev/null
    keytool -exportcert -keystore "$T/stub-server.jks" -storepass changeit -alias planner -file "$T/stub.cer" >/dev/null
    keytool -importcert -noprompt -keystore "$T/stub-trust.jks" -storepass changeit -alias planner -file "$T/stub.cer" >/dev/null
fi
