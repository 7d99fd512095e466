#!/usr/bin/env bash
# Run by the build (maven-antrun-plugin) after the AARs are copied to target/aars: each AAR's
# classes.jar is unpacked into target/classes, and aapt links the app's resources with the AARs'
# into target/resources.ap_ and writes the R classes to target/r.
set -e
t=target
mkdir -p $t/classes $t/r $t/aar
res=()
pkgs=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    [ -d "$d/res" ] || continue
    # aapt v1 rejects <id name="..."/> in values XML.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    # The project ships this R class itself, with its own ids.
    [ "$p" = androidx.lifecycle.viewmodel.savedstate ] || pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F $t/resources.ap_ -J $t/r
