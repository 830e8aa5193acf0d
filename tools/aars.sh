#!/usr/bin/env bash
# Installs the classes of the Android AARs that the build uses into the local Maven repository as
# plain jars under the group "aar.<group>", since Maven puts no .aar on a classpath.
# Run once before the Maven build (the README's test command does); installed ones are skipped.
set -euo pipefail
cd "$(dirname "$0")/.."

AARS="
androidx.core:core:1.13.1
androidx.multidex:multidex:2.0.1
androidx.test:monitor:1.8.0
androidx.fragment:fragment:1.6.2
androidx.activity:activity:1.7.2
androidx.lifecycle:lifecycle-runtime:2.6.1
androidx.lifecycle:lifecycle-viewmodel:2.6.1
androidx.lifecycle:lifecycle-viewmodel-savedstate:2.6.1
androidx.lifecycle:lifecycle-livedata-core:2.6.1
androidx.savedstate:savedstate:1.2.1
androidx.arch.core:core-runtime:2.1.0
androidx.loader:loader:1.0.0
com.android.support:support-compat:28.0.0
com.yanzhenjie.zbar:zbar:1.0.0
"

repo="${HOME}/.m2/repository"
work=target/aars
mkdir -p "$work"
for coord in $AARS; do
    IFS=: read -r group artifact version <<< "$coord"
    if [ -f "$repo/aar/${group//.//}/$artifact/$version/$artifact-$version.jar" ]; then
        continue
    fi
    mvn -B -q -Dstyle.color=never -N dependency:copy -Dartifact="$group:$artifact:$version:aar" -DoutputDirectory="$work"
    rm -rf "$work/$artifact-$version"
    unzip -q -o "$work/$artifact-$version.aar" classes.jar -d "$work/$artifact-$version"
    mvn -B -q -Dstyle.color=never -N install:install-file -Dfile="$work/$artifact-$version/classes.jar" \
        -DgroupId="aar.$group" -DartifactId="$artifact" -Dversion="$version" -Dpackaging=jar
done
