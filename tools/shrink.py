#!/usr/bin/env python3
"""Keeps not-built.txt: adds the files that failed in a build log to not-built.txt, then
the closure of files that use what those files declare. Run from the project root after a failed build:  python3 tools/shrink.py BUILD-LOG [--no-closure]
A file comes off the list by hand, when it and what it needs compile."""
import os, re, sys
ROOT = os.getcwd()
SRC = os.path.join(ROOT, 'src/main/java')
log = open(sys.argv[1], errors='replace').read()
failed = set()
for m in re.finditer(r'(?:file://)?/[^\s:]*?/(?:target/build-src|src/main/java)/([^\s:]+?\.(?:kt|java))', log):
    line_start = log.rfind('\n', 0, m.start()) + 1
    if '[ERROR]' in log[line_start:m.start()] or log[line_start:].startswith('e:'):
        failed.add(m.group(1))
nb_path = os.path.join(ROOT, 'not-built.txt')
header, entries = [], set()
for line in open(nb_path):
    s = line.strip()
    if not s or s.startswith('#'):
        header.append(line.rstrip('\n'))
    else:
        entries.add(s)


def excluded(rel):
    if rel in entries:
        return True
    parts = rel.split('/')
    return any('/'.join(parts[:i]) in entries for i in range(1, len(parts)))


files = {}
for dp, dn, fn in os.walk(SRC):
    for f in fn:
        if f.endswith(('.kt', '.java')):
            rel = os.path.relpath(os.path.join(dp, f), SRC)
            files[rel] = open(os.path.join(dp, f), errors='replace').read()
new = {f for f in failed if not excluded(f)}
entries |= new
print('failed in log:', len(failed), 'new:', len(new))
if '--no-closure' not in sys.argv:
    KDECL = re.compile(r'^(?:@\S+\s+)*(?:(?:public|internal|private|protected|abstract|open|sealed|data|enum|annotation|inline|value|final|const|expect|actual|fun(?= interface))\s+)*(?:class|interface|object|typealias|fun|val|var)\s+(?:<[^>]*>\s*)?([\w.`]+)', re.M)
    JDECL = re.compile(r'^(?:(?:public|final|abstract|sealed|non-sealed|strictfp)\s+)*(?:class|interface|enum|@interface|record)\s+(\w+)', re.M)
    pkg_of, decl = {}, {}
    for rel, text in files.items():
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = m.group(1) if m else ''
        pkg_of[rel] = pkg
        names = set()
        for n in (KDECL if rel.endswith('.kt') else JDECL).findall(text):
            n = n.strip('`').split('.')[-1]
            if n:
                names.add(n)
        decl[rel] = names
    imports = {rel: re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)', t, re.M) for rel, t in files.items()}
    words = {}
    while True:
        live = {}
        for rel, names in decl.items():
            if not excluded(rel):
                for n in names:
                    live.setdefault(pkg_of[rel] + '.' + n, 0)
        gone = set()
        for rel, names in decl.items():
            if excluded(rel):
                for n in names:
                    q = pkg_of[rel] + '.' + n
                    if q not in live:
                        gone.add(q)
        gone_simple = {}
        for q in gone:
            p, n = q.rsplit('.', 1)
            gone_simple.setdefault(p, set()).add(n)
        added = set()
        for rel, text in files.items():
            if excluded(rel):
                continue
            hit = False
            for imp in imports[rel]:
                if imp.endswith('.*'):
                    p = imp[:-2]
                    if p in gone_simple:
                        w = words.setdefault(rel, set(re.findall(r'\b[A-Za-z_]\w*\b', text)))
                        if w & gone_simple[p]:
                            hit = True
                            break
                    continue
                segs = imp.split('.')
                for i in range(2, len(segs) + 1):
                    if '.'.join(segs[:i]) in gone:
                        hit = True
                        break
                if hit:
                    break
            if not hit and pkg_of[rel] in gone_simple:
                w = words.setdefault(rel, set(re.findall(r'\b[A-Za-z_]\w*\b', text)))
                if w & gone_simple[pkg_of[rel]]:
                    hit = True
            if hit:
                added.add(rel)
        if not added:
            break
        entries |= added
        print('closure added', len(added))
# fold: a folder whose every source is listed becomes one entry
by_dir = {}
for rel in files:
    by_dir.setdefault(os.path.dirname(rel), []).append(rel)
changed = True
while changed:
    changed = False
    for d in sorted({os.path.dirname(r) for r in files} | {os.path.dirname(e) for e in entries}, key=len, reverse=True):
        if not d or d in entries:
            continue
        under = [r for r in files if r.startswith(d + '/')]
        if under and all(excluded(r) for r in under):
            entries = {e for e in entries if not e.startswith(d + '/')}
            entries.add(d)
            changed = True
with open(nb_path, 'w') as f:
    for h in header:
        f.write(h + '\n')
    for e in sorted(entries):
        f.write(e + '\n')
built = sum(1 for r in files if not excluded(r))
print('entries:', len(entries), 'files still built:', built, 'of', len(files))
