# Morphology stand-in base (plain UTF-8, tab-separated; format in stubs/com/evrivo/morphology/jni/ShadowNative.java): German
@0	Deutsch Morphologie
@5	germ
Haus	Substantiv	Singular	Nominativ	das	Haus
Haus	Substantiv	Singular	Genitiv	des	Hauses
Haus	Substantiv	Plural	Nominativ	die	Häuser
Haus	Substantiv	Plural	Dativ	den	Häusern
gehen	Verb	Infinitiv			gehen
gehen	Verb	Präsens	er, sie, es		geht
gehen	Verb	Präteritum	er, sie, es		ging
