#!/usr/bin/env python3
"""Writes into agent-jar/pom.xml one provided dependency per instrumentation module of the root pom
(every <module> whose folder starts with a number, but the core 107_calvevo and the copies), between the markers."""
import os
import re

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
modules = re.findall(r'<module>(\d[^<]*)</module>', open(os.path.join(root, 'pom.xml')).read())
# built, not packed: copies of a packed module (the README names them)
copies = {'009_com', '014_com', '067_com', '162_net', '163_net', '037_org'}
lines = []
for module in modules:
    if module == '107_calvevo' or module in copies:
        continue
    pom = open(os.path.join(root, module, 'pom.xml')).read()
    artifact = re.search(r'</parent>.*?<artifactId>([^<]+)</artifactId>', pom, re.S).group(1)
    lines.append('        <dependency><groupId>com.calvevo</groupId><artifactId>%s</artifactId>'
                 '<version>${project.version}</version><scope>provided</scope></dependency>' % artifact)
path = os.path.join(root, 'agent-jar', 'pom.xml')
text = open(path).read()
begin = '        <!-- instrumentation modules (agent-jar/update-modules.py writes this list from the root pom) -->\n'
end = '        <!-- end of instrumentation modules -->\n'
text = re.sub(re.escape(begin) + '.*?' + re.escape(end), lambda m: begin + '\n'.join(lines) + '\n' + end, text, flags=re.S)
open(path, 'w').write(text)
print('%d instrumentation modules' % len(lines))
