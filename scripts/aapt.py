#!/usr/bin/env python3
"""Resource step of the Maven build (run by maven-antrun-plugin at generate-sources).

- merges the test-only AAR manifests' <application> children (e.g. ui-test-manifest's
  ComponentActivity) into target/aapt/AndroidManifest.xml
- compiles src/main/res + every unpacked AAR's res/ with Debian's aapt against
  framework-res.apk (API 29) into target/aapt/resources.ap_ and the app's R.java
- writes one R.java per library package holding only that library's symbols (from
  its R.txt), with the ids of the merged table - like AGP's non-transitive R classes.
- the design system's R (co.brivedex.imis.core.designsystem) is a full copy of the app's, as one
  resource table serves both.
Resource folders qualified -v30 and above are skipped: framework-res is API 29, so
they may use android: attributes aapt cannot resolve.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
OUT = os.path.join(T, "aapt")
GEN = os.path.join(T, "generated-sources", "r")
FW = os.environ.get("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
MAX_API = 29


def unpack_aars():
    """target/aar-files/{main,test}/*.aar -> target/aars{,-test}/<name>/, their classes.jar
    (+ libs/*.jar) extracted into target/classes or target/test-classes.
    Everything else in target/classes (the app's previous compile output) is deleted so
    kapt - which here sees target/classes - never picks up stale Hilt aggregation classes."""
    for kind, dest_dir, classes in (("main", "aars", "classes"), ("test", "aars-test", "test-classes")):
        cls_dir = os.path.join(T, classes)
        listing = os.path.join(T, f"aar-{classes}.list")
        aars = sorted(glob.glob(os.path.join(T, "aar-files", kind, "*.aar")))
        sig = "\n".join(f"{a} {os.path.getmtime(a)}" for a in aars)
        known = open(listing, encoding="utf-8").read().split("\n\n", 1) if os.path.exists(listing) else None
        if known and known[0] == sig:
            keep = set(known[1].split("\n"))
            for dp, dns, fns in os.walk(cls_dir):
                for f in fns:
                    rel = os.path.relpath(os.path.join(dp, f), cls_dir)
                    if rel not in keep:
                        os.remove(os.path.join(dp, f))
            continue
        shutil.rmtree(cls_dir, ignore_errors=True)
        shutil.rmtree(os.path.join(T, dest_dir), ignore_errors=True)
        os.makedirs(cls_dir)
        extracted = set()
        for aar in aars:
            d = os.path.join(T, dest_dir, os.path.basename(aar)[:-4])
            os.makedirs(d)
            with zipfile.ZipFile(aar) as z:
                for n in z.namelist():
                    if n in ("AndroidManifest.xml", "R.txt") or (n.startswith("res/") and not n.endswith("/")):
                        z.extract(n, d)
                    elif n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                        z.extract(n, d)
                        with zipfile.ZipFile(os.path.join(d, n)) as j:
                            for e in j.namelist():
                                if e.endswith("/") or e == "module-info.class" or e.startswith("META-INF/versions/") \
                                        or e == "META-INF/MANIFEST.MF" or re.match(r"META-INF/.*\.(SF|RSA|DSA)$", e):
                                    continue
                                if e not in extracted:
                                    j.extract(e, cls_dir)
                                    extracted.add(e)
        open(listing, "w", encoding="utf-8").write(sig + "\n\n" + "\n".join(sorted(extracted)))


unpack_aars()
stamp_inputs = glob.glob(os.path.join(ROOT, "src/main/res/**"), recursive=True) + \
    [os.path.join(ROOT, "src/main/AndroidManifest.xml")] + glob.glob(os.path.join(T, "aars*/*"))
stamp = os.path.join(OUT, "resources.ap_")
if os.path.exists(stamp) and os.path.exists(GEN) and \
        os.path.getmtime(stamp) > max(os.path.getmtime(p) for p in stamp_inputs):
    print("aapt: up to date")
    sys.exit(0)

shutil.rmtree(OUT, ignore_errors=True)
shutil.rmtree(GEN, ignore_errors=True)
os.makedirs(OUT)
os.makedirs(GEN)


def manifest_package(path):
    m = re.search(r'package\s*=\s*"([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


# 1. manifest: main + <application> children of test-only AARs (no real merger)
main_manifest = open(os.path.join(ROOT, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
app_pkg = manifest_package(os.path.join(ROOT, "src/main/AndroidManifest.xml"))
extra = []
for mf in sorted(glob.glob(os.path.join(T, "aars-test/*/AndroidManifest.xml"))):
    m = re.search(r"<application[^>]*>(.*?)</application>", open(mf, encoding="utf-8").read(), re.S)
    if m and m.group(1).strip():
        extra.append(m.group(1).replace("${applicationId}", app_pkg))
merged = main_manifest.replace("</application>", "\n".join(extra) + "\n    </application>", 1)
merged_manifest = os.path.join(OUT, "AndroidManifest.xml")
open(merged_manifest, "w", encoding="utf-8").write(merged)

# framework-res.apk is API 29: android: attributes it lacks must go from library resources
dump = subprocess.run(["aapt", "dump", "resources", FW], capture_output=True, text=True).stdout
FW_ATTRS = set(re.findall(r"android:attr/(\w+):", dump))


def sanitize(path):
    txt = open(path, encoding="utf-8").read()
    unknown = lambda n: n not in FW_ATTRS
    fixed = re.sub(r"<id\s+name=", '<item type="id" name=', txt)  # aapt2-only shorthand
    fixed = re.sub(r'\s*<attr\s+name="android:(\w+)"\s*/>',
                   lambda m: "" if unknown(m.group(1)) else m.group(0), fixed)
    fixed = re.sub(r'\s*<item\s+name="android:(\w+)"\s*>.*?</item>',
                   lambda m: "" if unknown(m.group(1)) else m.group(0), fixed, flags=re.S)
    fixed = re.sub(r'\s+android:(\w+)="[^"]*"',
                   lambda m: "" if unknown(m.group(1)) and m.group(1) not in ("name",) else m.group(0), fixed)
    if fixed != txt:
        open(path, "w", encoding="utf-8").write(fixed)


# 2. library res folders (newest-API qualifiers dropped)
libs = []  # (package, R.txt)
res_args = []
for d in sorted(glob.glob(os.path.join(T, "aars/*")) + glob.glob(os.path.join(T, "aars-test/*"))):
    mf = os.path.join(d, "AndroidManifest.xml")
    pkg = manifest_package(mf) if os.path.exists(mf) else None
    rtxt = os.path.join(d, "R.txt")
    if pkg and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        libs.append((pkg, rtxt))
    res = os.path.join(d, "res")
    if not os.path.isdir(res):
        continue
    dst = os.path.join(OUT, "res", os.path.basename(d))
    for sub in os.listdir(res):
        m = re.search(r"-v(\d+)(-|$)", sub)
        if m and int(m.group(1)) > MAX_API:
            continue
        shutil.copytree(os.path.join(res, sub), os.path.join(dst, sub))
        for x in glob.glob(os.path.join(dst, sub, "*.xml")):
            sanitize(x)
    if os.path.isdir(dst):
        res_args += ["-S", dst]

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", merged_manifest, "-S", os.path.join(ROOT, "src/main/res")] + res_args + \
      ["--extra-packages", "co.brivedex.imis.core.designsystem"] + \
      ["-I", FW, "-J", GEN, "--output-text-symbols", OUT, "-F", os.path.join(OUT, "resources.ap_")]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stdout[-5000:] + r.stderr[-20000:])
    sys.exit("aapt failed")

# 3. non-transitive R classes for library packages
table = {}  # (type, name) -> (javatype, value)
for line in open(os.path.join(OUT, "R.txt"), encoding="utf-8"):
    jt, typ, name, val = line.rstrip("\n").split(" ", 3)
    table[(typ, name)] = (jt, val)
by_type = {}
for typ, name in table:
    by_type.setdefault(typ, []).append(name)

symbols = {}
for pkg, rtxt in libs:
    if pkg == app_pkg:
        continue
    s = symbols.setdefault(pkg, set())
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) >= 3:
            s.add((parts[1], parts[2]))
missing = 0
for pkg, syms in symbols.items():
    types = {}
    for typ, name in sorted(syms):
        if (typ, name) not in table:
            missing += 1
            continue
        jt, val = table[(typ, name)]
        if jt == "int[]":
            val = "{" + val.strip().strip("{}").strip() + "}"
        types.setdefault(typ, []).append(f"    public static final {jt} {name} = {val};")
    src = [f"package {pkg};", "", "public final class R {"]
    for typ in sorted(types):
        src.append(f"  public static final class {typ} {{")
        src += ["  " + l for l in types[typ]]
        src.append("  }")
    src.append("}")
    p = os.path.join(GEN, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, "w", encoding="utf-8").write("\n".join(src) + "\n")
print(f"aapt: {len(res_args)//2} library res dirs, {len(symbols)} library R classes"
      f" ({missing} symbols skipped: only in dropped -v{MAX_API+1}+ folders)")
