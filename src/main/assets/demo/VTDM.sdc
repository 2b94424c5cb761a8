# Stand-in base, German verb tables (format: stubs/com/evrivo/jni/engine/ShadowNative.java)
@id	VTDM
@major	1
@minor	0
@10	Verbtabellen Deutsch
@11	Verbtabellen Deutsch
@12	Evrivo
# styles 0-2: verb, tense, forms
@style	1	0	000080	germ
@style	0	1	008000	germ
@style	0	0	000000	germ
@list
@10	germ
@11	germ
@12	1
@2	Verben
@3	Verben
gehen	h0:gehen	t1:Präsens	x2:ich gehe, du gehst, er geht	t1:Perfekt	x2:ich bin gegangen
haben	h0:haben	t1:Präsens	x2:ich habe, du hast, er hat	t1:Perfekt	x2:ich habe gehabt
sein	h0:sein	t1:Präsens	x2:ich bin, du bist, er ist	t1:Perfekt	x2:ich bin gewesen
@list
@10	germ
@11	germ
@12	2
@2	Grammatik
@3	Grammatik
Hilfsverben
>haben	h0:haben	t1:Präsens	x2:ich habe, du hast, er hat
>sein	h0:sein	t1:Präsens	x2:ich bin, du bist, er ist
Starke Verben
>gehen	h0:gehen	t1:Präteritum	x2:ich ging, du gingst, er ging
