#!/usr/bin/env python3
"""Writes the flat library list of pom.xml from the roots in tools/libraries.txt.

Plain Maven can't resolve the Android libraries' graphs (AAR modules named without their type,
strict version ranges that clash, Kotlin-multiplatform roots with no artifact of their own), so
this walks their POMs (and Gradle module files for multiplatform roots) itself, takes the highest
version any POM asks for, as Android's build does, and writes one dependency per module at that
version, with its type and an exclusion of *:*, between the markers in pom.xml.
Run it only when tools/libraries.txt changes:  python3 tools/walk-libraries.py
"""
import concurrent.futures, json, os, re, sys, urllib.error, urllib.request
import xml.etree.ElementTree as ET

REPO = 'https://repo.maven.apache.org/maven2/'
CACHE = os.path.expanduser('~/.m2/walk-cache')
HERE = os.path.dirname(os.path.abspath(__file__))
NS = '{http://maven.apache.org/POM/4.0.0}'
# Modules the build must not take from a POM: the Android API itself, and annotation-only or
# tooling modules with no classes the app uses that would only clash.
SKIP = {('com.google.android', 'android'), ('org.robolectric', 'android-all')}


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        with open(local, 'rb') as f:
            data = f.read()
        return None if data == b'\0missing' else data
    try:
        data = urllib.request.urlopen(REPO + path, timeout=60).read()
    except urllib.error.HTTPError as e:
        if e.code != 404:
            raise
        data = None
    os.makedirs(os.path.dirname(local), exist_ok=True)
    with open(local, 'wb') as f:
        f.write(data if data is not None else b'\0missing')
    return data


def exists(path):
    local = os.path.join(CACHE, path + '.exists')
    if os.path.exists(local):
        return open(local).read() == 'yes'
    req = urllib.request.Request(REPO + path, method='HEAD')
    try:
        ok = urllib.request.urlopen(req, timeout=60).status == 200
    except urllib.error.HTTPError:
        ok = False
    os.makedirs(os.path.dirname(local), exist_ok=True)
    with open(local, 'w') as f:
        f.write('yes' if ok else 'no')
    return ok


def base(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"


def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ''))
        else:
            m = re.match(r'([a-z]+)(\d*)', p.lower())
            rank = {'alpha': 0, 'beta': 0, 'rc': 0}.get(m.group(1) if m else p, 1) if m else 1
            out.append((rank, int(m.group(2)) if m and m.group(2) else 0, p))
    # a release sorts after its pre-releases
    out.append((1, 0, ''))
    return out


class Pom:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            data = fetch(base(g, a, v) + '.pom')
            cls.cache[key] = Pom(g, a, v, data) if data else None
        return cls.cache[key]

    def __init__(self, g, a, v, data):
        root = ET.fromstring(data)
        t = lambda e, n: (e.findtext(NS + n) or '').strip()
        self.g, self.a, self.v = g, a, v
        self.packaging = t(root, 'packaging') or 'jar'
        self.gradle = b'published-with-gradle-metadata' in data
        par = root.find(NS + 'parent')
        self.parent = Pom.load(t(par, 'groupId'), t(par, 'artifactId'), t(par, 'version')) if par is not None else None
        self.props = dict(self.parent.props) if self.parent else {}
        props = root.find(NS + 'properties')
        if props is not None:
            for p in props:
                self.props[p.tag.replace(NS, '')] = (p.text or '').strip()
        self.props.update({'project.version': v, 'version': v, 'project.groupId': g, 'pom.version': v})
        self.managed = dict(self.parent.managed) if self.parent else {}
        dm = root.find(NS + 'dependencyManagement/' + NS + 'dependencies')
        for d in (dm if dm is not None else []):
            dg, da, dv = self.sub(t(d, 'groupId')), self.sub(t(d, 'artifactId')), self.sub(t(d, 'version'))
            if t(d, 'scope') == 'import':
                bom = Pom.load(dg, da, dv)
                if bom:
                    for k, val in bom.managed.items():
                        self.managed.setdefault(k, val)
            else:
                self.managed[(dg, da)] = dv
        self.deps = []
        ds = root.find(NS + 'dependencies')
        for d in (ds if ds is not None else []):
            if t(d, 'scope') in ('test', 'provided', 'system', 'import') or t(d, 'optional') == 'true':
                continue
            dg, da = self.sub(t(d, 'groupId')), self.sub(t(d, 'artifactId'))
            dv = self.sub(t(d, 'version')) or self.managed.get((dg, da), '')
            self.deps.append((dg, da, dv, t(d, 'type') or 'jar', t(d, 'classifier')))

    def sub(self, s):
        for _ in range(5):
            s2 = re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s


def version_of(spec):
    """The version a request names: [1.2] and [1.0,2.0) ranges give their lower bound."""
    m = re.match(r'^[\[(]([^,\])]*)', spec)
    return m.group(1).strip() if m else spec


def platform_module(g, a, v):
    """For a multiplatform root with no artifact: the Android (or else JVM) module it points at."""
    data = fetch(base(g, a, v) + '.module')
    if not data:
        return None
    found = {}
    for var in json.loads(data).get('variants', []):
        at = var.get('available-at')
        kind = var.get('attributes', {}).get('org.jetbrains.kotlin.platform.type')
        if at and kind in ('androidJvm', 'jvm'):
            found.setdefault(kind, (at['group'], at['module'], at['version']))
    return found.get('androidJvm') or found.get('jvm')


def main():
    roots, dropped = [], set()
    for line in open(os.path.join(HERE, 'libraries.txt')):
        line = line.split('#')[0].strip()
        if line.startswith('-'):
            dropped.add(tuple(line[1:].split(':')[:2]))
        elif line:
            roots.append(tuple(line.split(':')))
    pinned = {(g, a): v for g, a, v in roots}
    chosen = {}
    while True:
        want = {}
        seen = set()
        todo = [(g, a, chosen.get((g, a), v)) for g, a, v in roots]
        while todo:
            g, a, v = todo.pop()
            if (g, a) in SKIP:
                continue
            v = pinned.get((g, a)) or chosen.get((g, a)) or v
            if (g, a, v) in seen:
                continue
            seen.add((g, a, v))
            pom = Pom.load(g, a, v)
            if pom is None:
                print(f'no POM: {g}:{a}:{v}', file=sys.stderr)
                continue
            for dg, da, dv, _, _ in pom.deps:
                if not dv or (dg, da) in SKIP:
                    continue
                dv = version_of(dv)
                want.setdefault((dg, da), set()).add(dv)
                todo.append((dg, da, dv))
            for k in [(g, a)]:
                want.setdefault(k, set()).add(v)
        new = {k: (pinned.get(k) or max(vs, key=vkey)) for k, vs in want.items()}
        if new == chosen:
            break
        chosen = new
    rows = []

    def classify(item):
        (g, a), v = item
        pom = Pom.load(g, a, v)
        if pom is None:
            return None
        if pom.packaging == 'pom':
            return None
        ext = 'aar' if pom.packaging == 'aar' else 'jar'
        if exists(base(g, a, v) + '.' + ext):
            return (g, a, v, ext)
        other = 'jar' if ext == 'aar' else 'aar'
        if exists(base(g, a, v) + '.' + other):
            return (g, a, v, other)
        return None

    items = sorted(chosen.items())
    with concurrent.futures.ThreadPoolExecutor(16) as ex:
        for row in ex.map(classify, items):
            if row:
                rows.append(row)
    # a multiplatform root whose platform module is in the list holds the same classes, or none
    names = {(r[0], r[1]) for r in rows}
    rows = [r for r in rows if (r[0], r[1]) not in dropped
            and (r[0], r[1] + '-android') not in names and (r[0], r[1] + '-jvm') not in names]
    missing = [f'{g}:{a}:{v}' for (g, a), v in items if not any(r[0] == g and r[1] == a for r in rows)]
    # multiplatform roots: their platform module should already be in the graph through the POM's
    # own dependencies; add it where it is not.
    have = {(r[0], r[1]) for r in rows}
    for (g, a), v in items:
        if (g, a) in have:
            continue
        pm = platform_module(g, a, v)
        if pm and (pm[0], pm[1]) not in have:
            print(f'platform module missing from the graph: {pm}', file=sys.stderr)
    out = []
    for g, a, v, ext in rows:
        typ = '\n      <type>aar</type>' if ext == 'aar' else ''
        out.append(f'''    <dependency>
      <groupId>{g}</groupId>
      <artifactId>{a}</artifactId>
      <version>{v}</version>{typ}
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
    </dependency>''')
    pom_path = os.path.join(HERE, '..', 'pom.xml')
    text = open(pom_path).read()
    start, end = '    <!-- libraries: begin (tools/walk-libraries.py) -->\n', '    <!-- libraries: end -->'
    i, j = text.index(start) + len(start), text.index(end)
    open(pom_path, 'w').write(text[:i] + '\n'.join(out) + '\n' + text[j:])
    print(f'{len(rows)} libraries written; left out (POM only, dropped, or held by a platform module): {" ".join(missing)}')


if __name__ == '__main__':
    main()
