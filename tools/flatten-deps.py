#!/usr/bin/env python3
"""Resolve the androidx/kotlinx dependency closure the way Gradle would
(highest requested version wins, group pins override) by reading POMs from
Maven Central, and print a flat list of <dependency> elements, each with an
explicit <type> (aar or jar) and a wildcard exclusion.

Why: androidx POMs name KMP "-android" artifacts without <type>aar</type>, so
Maven asks for e.g. ui-android-1.9.3.jar (which does not exist) and also fails
on conflicting exact ranges like [1.7.0] vs [1.9.3]. A flat, explicit list
sidesteps both problems.

Usage: tools/flatten-deps.py > flat-deps.xml 2> flat-deps.log
       then paste flat-deps.xml between the BEGIN/END markers in pom.xml.
Edit GROUP_PINS / ART_PINS / the roots in main() to change versions. POMs and
maven-metadata.xml are fetched with curl from Maven Central and cached in
~/.cache/auric-poms.
"""
import os, re, sys, subprocess, xml.etree.ElementTree as ET

def central_url():
    # The base URL of Maven's default "central" repository, asked from Maven
    # itself (super POM), unless CENTRAL is set.
    if os.environ.get("CENTRAL"):
        return os.environ["CENTRAL"].rstrip("/")
    out = subprocess.run(
        ["mvn", "-q", "-N", "help:evaluate", "-Dexpression=project.repositories[0].url", "-DforceStdout"],
        capture_output=True, text=True, cwd=os.path.dirname(os.path.abspath(__file__))).stdout
    m = re.search(r"https?://[^\s\x1b]+", out)
    if not m:
        raise SystemExit("could not ask Maven for the central repository URL; set CENTRAL")
    return m.group(0).rstrip("/")

CENTRAL = central_url()
CACHE = os.path.expanduser("~/.cache/auric-poms")
os.makedirs(CACHE, exist_ok=True)
NS = "{http://maven.apache.org/POM/4.0.0}"

# Group-level pins (group -> version) and artifact pins (g:a -> version).
GROUP_PINS = {
    "androidx.compose.ui": "1.9.3",
    "androidx.compose.runtime": "1.9.4",
    "androidx.compose.foundation": "1.9.4",
    "androidx.compose.animation": "1.9.4",
    "androidx.compose.material3": "1.3.2",
    "androidx.activity": "1.10.1",
    "androidx.lifecycle": "2.9.4",
    "androidx.test": None,  # artifact pins below
}
ART_PINS = {
    "androidx.compose.material:material-ripple": "1.9.3",
    "androidx.compose.material:material-icons-core": "1.7.8",
    "androidx.core:core": "1.16.0",
    "androidx.core:core-ktx": "1.16.0",
    "org.jetbrains.kotlin:kotlin-stdlib": "2.2.21",
    "org.jetbrains.kotlinx:kotlinx-coroutines-core": "1.10.2",
    "org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm": "1.10.2",
    "org.jetbrains.kotlinx:kotlinx-coroutines-android": "1.10.2",
    "org.jetbrains.kotlinx:kotlinx-coroutines-test": "1.10.2",
    "org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm": "1.10.2",
    "androidx.test:monitor": "1.8.0",
    "androidx.test:core": "1.7.0",
    "androidx.test:runner": "1.7.0",
    "androidx.test.ext:junit": "1.3.0",
    "androidx.test.espresso:espresso-core": "3.7.0",
    "androidx.test.espresso:espresso-idling-resource": "3.7.0",
}
# Never include (junk the POMs mention, or provided elsewhere).
SKIP = {
    "org.jetbrains.kotlin:kotlin-stdlib-common",
    "org.jetbrains.kotlin:kotlin-test-common",
    "org.jetbrains.kotlin:kotlin-test-annotations-common",
    "org.jetbrains.kotlin:kotlin-stdlib-jdk7",
    "org.jetbrains.kotlin:kotlin-stdlib-jdk8",
    "junit:junit",          # declared directly
    "javax.inject:javax.inject",  # comes with dagger (compile scope)
    "com.google.dagger:dagger",   # declared directly
}

CONSTRAINTS = {}

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        out.append((0, int(p), "") if p.isdigit() else (1, 0, p))
    return out

def fetch(path):
    local = os.path.join(CACHE, path.replace("/", "_"))
    if not os.path.exists(local):
        r = subprocess.run(["curl", "-sf", "-o", local, f"{CENTRAL}/{path}"])
        if r.returncode != 0:
            return None
    with open(local, "rb") as f:
        return f.read()

_served = {}
def served(g, a):
    if (g, a) not in _served:
        data = fetch(f"{g.replace('.', '/')}/{a}/maven-metadata.xml")
        vs = re.findall(rb"<version>([^<]+)</version>", data or b"")
        _served[(g, a)] = [v.decode() for v in vs]
    return _served[(g, a)]

def pom(g, a, v):
    data = fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
    if data is None:
        raise SystemExit(f"POM not served: {g}:{a}:{v}")
    return ET.fromstring(data)

def t(el, name):
    x = el.find(NS + name)
    return x.text.strip() if x is not None and x.text else None

def deps_of(g, a, v):
    root = pom(g, a, v)
    packaging = t(root, "packaging") or "jar"
    managed = {}
    dm = root.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            managed[(t(d, "groupId"), t(d, "artifactId"))] = t(d, "version")
            # androidx POMs carry Gradle's same-group version constraints here
            cv = (t(d, "version") or "").strip("[]()").split(",")[0]
            key = (t(d, "groupId"), t(d, "artifactId"))
            if cv and (key not in CONSTRAINTS or vkey(cv) > vkey(CONSTRAINTS[key])):
                CONSTRAINTS[key] = cv
    out = []
    ds = root.find(NS + "dependencies")
    if ds is not None:
        for d in ds.findall(NS + "dependency"):
            scope = t(d, "scope") or "compile"
            if scope in ("test", "provided", "system", "import") or t(d, "optional") == "true":
                continue
            dg, da = t(d, "groupId"), t(d, "artifactId")
            dv = t(d, "version") or managed.get((dg, da))
            if dv:
                dv = dv.replace("${project.version}", v).strip("[]()").split(",")[0]
            out.append((dg, da, dv))
    return packaging, out

def pinned(g, a):
    if f"{g}:{a}" in ART_PINS:
        return ART_PINS[f"{g}:{a}"]
    return GROUP_PINS.get(g)

def closure(roots):
    # Re-run until no same-group constraint asks for a higher version.
    extra = []
    while True:
        want, info = closure1(list(roots) + extra)
        bump = [(g, a, CONSTRAINTS[(g, a)]) for (g, a), v in want.items()
                if (g, a) in CONSTRAINTS and not pinned(g, a)
                and vkey(CONSTRAINTS[(g, a)]) > vkey(v)]
        if not bump:
            return want, info
        for b in bump:
            print(f"<!-- constraint bumps {b[0]}:{b[1]} {want[(b[0], b[1])]} -> {b[2]} -->", file=sys.stderr)
        extra += bump

def closure1(roots):
    want = {}       # (g,a) -> highest requested version
    info = {}
    queue = list(roots)
    while queue:
        g, a, v = queue.pop()
        if f"{g}:{a}" in SKIP:
            continue
        p = pinned(g, a)
        if p:
            v = p
        if v is None:
            continue
        old = want.get((g, a))
        if old is not None and vkey(old) >= vkey(v):
            continue
        if v not in served(g, a):
            ok = [s for s in served(g, a) if vkey(s) >= vkey(v) and not re.search(r"alpha|beta|rc", s)]
            if not ok:
                raise SystemExit(f"no served version >= {v} for {g}:{a}")
            print(f"<!-- {g}:{a}:{v} not served, using {ok[0]} -->", file=sys.stderr)
            v = ok[0]
        want[(g, a)] = v
        packaging, ds = deps_of(g, a, v)
        info[(g, a)] = packaging
        queue.extend(ds)
    return want, info

def is_kmp_root(g, a, v, deps):
    return any(dg == g and da in (a + "-android", a + "-jvm") for dg, da, _ in deps)

def main():
    main_roots = [
        ("androidx.activity", "activity-compose", "1.10.1"),
        ("androidx.compose.material3", "material3", "1.3.2"),
        ("androidx.compose.ui", "ui", "1.9.3"),
        ("androidx.compose.foundation", "foundation", "1.9.4"),
        ("androidx.core", "core-ktx", "1.16.0"),
        ("org.jetbrains.kotlin", "kotlin-stdlib", "2.2.21"),
        ("org.jetbrains.kotlinx", "kotlinx-coroutines-android", "1.10.2"),
        ("com.google.dagger", "hilt-android", "2.57.2"),
        ("androidx.room", "room-runtime", "2.7.0"),
        ("androidx.media3", "media3-exoplayer", "1.8.0"),
        ("androidx.media3", "media3-session", "1.8.0"),
        ("androidx.media3", "media3-database", "1.8.0"),
        ("androidx.media3", "media3-datasource", "1.8.0"),
        ("androidx.datastore", "datastore-preferences", "1.1.7"),
        ("androidx.navigation", "navigation-compose", "2.9.4"),
        ("androidx.lifecycle", "lifecycle-viewmodel-compose", "2.9.4"),
    ]
    test_roots = main_roots + [
        ("androidx.compose.ui", "ui-test-junit4", "1.9.3"),
        ("androidx.compose.ui", "ui-test-manifest", "1.9.3"),
        ("androidx.test", "core", "1.7.0"),
        ("androidx.test.ext", "junit", "1.3.0"),
        ("androidx.test", "monitor", "1.8.0"),
        ("androidx.test.espresso", "espresso-idling-resource", "3.7.0"),
    ]
    m, minfo = closure(main_roots)
    tt, tinfo = closure(test_roots)
    for k, v in m.items():
        if tt.get(k) != v:
            print(f"<!-- note: {k} is {v} in the main closure alone, {tt.get(k)} with test roots; using {tt.get(k)} -->", file=sys.stderr)
    rows = []
    # One version per artifact (the test closure is a superset); scope=test
    # for artifacts only the test roots need.
    for scope, keys in (("compile", sorted(k for k in tt if k in m)), ("test", sorted(k for k in tt if k not in m))):
        for (g, a) in keys:
            v = tt[(g, a)]
            packaging, ds = deps_of(g, a, v)
            if is_kmp_root(g, a, v, ds):
                continue  # empty shell AAR + KMP metadata jar: skip, use -android/-jvm
            typ = "aar" if packaging == "aar" else "jar"
            rows.append((scope, g, a, v, typ))
    for scope, g, a, v, typ in rows:
        print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
              f"{'<type>aar</type>' if typ == 'aar' else ''}"
              f"{'<scope>test</scope>' if scope == 'test' else ''}"
              f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    print(f"<!-- {len(rows)} artifacts -->", file=sys.stderr)

main()
