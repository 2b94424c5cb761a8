# Stand-in base, de-en (format: stubs/com/evrivo/jni/engine/ShadowNative.java)
@id	DEDM
@major	1
@minor	0
@engine	5
@10	Deutsch-Englisch
@11	Deutsch-Englisch
@12	Evrivo
# styles 0-7: headword, grammar, translation, example (de-en, en-de)
@style	1	0	000080	germ
@style	0	1	008000	germ
@style	0	0	000000	engl
@style	0	1	555555	germ
@style	1	0	000080	engl
@style	0	1	008000	engl
@style	0	0	000000	germ
@style	0	1	555555	engl
@picture	0	iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAZklEQVR42u3QMREAAAgEICN9/xQ20hyeDBSgOpnPSoAAAQIECBAgQIAAAQIECBAgQIAAAQIECBAgQIAAAQIECBAgQIAAAQIECBAgQIAAAQIECBAgQIAAAQIECBAgQIAAAQIECLhvAZ9V8f87iahsAAAAAElFTkSuQmCC
@picture	1	iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAIAAAAlC+aJAAAAT0lEQVR42u3PQQkAAAgEsItjCPtjLCP4FgYrsEzXaxEQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQuCyzhMEP4ZeyawAAAABJRU5ErkJggg==
@sound	0	8000	AACVCusT5RqyHt0eYhuqFIAL+wBY9tnsnuWB4QDhKOSc6pfzCv63CF4S2BlEHhwfRhwYFk4N8AI7+HDuuOb+4dDgUuM56dHxFvzRBr4QsRi4HTwfDh1wFw4P4wQl+hjw7OeZ4sDgmeLs5xjwJfrjBA4PcBcOHTwfuB2xGL4Q0QYW/NHxOelS49Dg/uG45nDuO/jwAk4NGBZGHBwfRB7YGV4StwgK/pfznOoo5ADhgeGe5dnsWPb7AIALqhRiG90esh7lGusTlQoAAGv1Fewb5U7hI+Ge5FbrgPQF/6gJJxNiGn8eAB/YG2QVaQz2AUn3ou0o5rzh5OC64+jpsvIQ/cUHkBFIGQIeMB+uHMcWLw7qAy/5Qu9P50jixODy4pDo8vAd+9sF6A8UGGcdQB9nHRQY6A/bBR378vCQ6PLixOBI4k/nQu8v+eoDLw7HFq4cMB8CHkgZkBHFBxD9svLo6brj5OC84Sjmou1J9/YBaQxkFdgbAB9/HmIaJxOoCQX/gPRW657kI+FO4RvlFexr9QAAlQrrE+Uash7dHmIbqhSAC/sAWPbZ7J7lgeEA4SjknOqX8wr+twheEtgZRB4cH0YcGBZODfACO/hw7rjm/uHQ4FLjOenR8Rb80Qa+ELEYuB08Hw4dcBcOD+MEJfoY8OznmeLA4Jni7OcY8CX64wQOD3AXDh08H7gdsRi+ENEGFvzR8TnpUuPQ4P7huOZw7jv48AJODRgWRhwcH0Qe2BleErcICv6X85zqKOQA4YHhnuXZ7Fj2+wCAC6oUYhvdHrIe5RrrE5UKAABr9RXsG+VO4SPhnuRW64D0Bf+oCScTYhp/HgAf2BtkFWkM9gFJ96LtKOa84eTguuPo6bLyEP3FB5ARSBkCHjAfrhzHFi8O6gMv+ULvT+dI4sTg8uKQ6PLwHfvbBegPFBhnHUAfZx0UGOgP2wUd+/LwkOjy4sTgSOJP50LvL/nqAy8OxxauHDAfAh5IGZARxQcQ/bLy6Om64+TgvOEo5qLtSff2AWkMZBXYGwAffx5iGicTqAkF/4D0Vuue5CPhTuEb5RXsa/U=
@list
@10	germ
@11	engl
@12	1
@2	Deutsch-Englisch
@3	Deutsch → Englisch
Apfel	h0:der Apfel	g1:m	t2:apple	x3:ein roter Apfel – a red apple	z1:gram:Plural: die Äpfel
Auto	h0:das Auto	g1:n	t2:car	x3:mit dem Auto fahren – to go by car
Baum	h0:der Baum	g1:m	t2:tree
Buch	h0:das Buch	g1:n	t2:book	x3:ein Buch lesen – to read a book
Gebäude	h0:das Gebäude	g1:n	t2:building	t1:siehe auch	l6:Haus
gehen	h0:gehen	g1:v	t2:to go; to walk	x3:zu Fuß gehen – to go on foot
groß	h0:groß	g1:adj	t2:big; tall
Haus	h0:das Haus	p1:haʊs	g1:n	t2:house; home	x3:ein großes Haus – a big house	z1:gram:Plural: die Häuser	i2:0:1	s2:0	m0:Haus
Hund	h0:der Hund	g1:m	t2:dog
Katze	h0:die Katze	g1:f	t2:cat
Schule	h0:die Schule	g1:f	t2:school	x3:in die Schule gehen – to go to school	f2:0:10:1:9	f2:0:3:1:2
Wasser	h0:das Wasser	g1:n	t2:water
@list
@10	engl
@11	germ
@12	1
@2	Englisch-Deutsch
@3	Englisch → Deutsch
apple	h4:apple	g5:n	t6:der Apfel
big	h4:big	g5:adj	t6:groß
book	h4:book	g5:n	t6:das Buch	x7:to read a book – ein Buch lesen
building	h4:building	g5:n	t6:das Gebäude	t5:see also	l2:house
car	h4:car	g5:n	t6:das Auto
cat	h4:cat	g5:n	t6:die Katze
dog	h4:dog	g5:n	t6:der Hund
go	h4:go	p5:ɡəʊ	g5:v	t6:gehen	x7:to go home – nach Hause gehen	z5:gram:went, gone
house	h4:house	p5:haʊs	g5:n	t6:das Haus	z5:gram:plural: houses
school	h4:school	g5:n	t6:die Schule
tree	h4:tree	g5:n	t6:der Baum
water	h4:water	g5:n	t6:das Wasser
@list
@10	germ
@11	engl
@12	0x130
@2	Volltext Deutsch-Englisch
@3	Volltext Deutsch → Englisch
@list
@10	engl
@11	germ
@12	0x130
@2	Volltext Englisch-Deutsch
@3	Volltext Englisch → Deutsch
@list
@10	germ
@11	germ
@12	0x600
Haus	t2:Haus, Hauses; Häuser, Häusern
@list
@10	germ
@11	engl
@12	0x601
@2	Ausblendbare Blöcke
@3	Ausblendbare Blöcke
@list
@10	germ
@11	germ
@12	3
@2	Info
@3	Info
Über das Wörterbuch	h0:Über das Wörterbuch	t2:Deutsch-Englisch, Demo-Ausgabe: 12 Stichwörter in jeder Richtung.
