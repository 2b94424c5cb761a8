# Morphology stand-in base (plain UTF-8, tab-separated; format in stubs/com/evrivo/morphology/jni/ShadowNative.java): English
@0	English Morphology
@5	engl
house	Noun	Singular	singular		house
house	Noun	Plural	plural		houses
go	Verb	Forms	infinitive		go
go	Verb	Forms	past		went
go	Verb	Forms	past participle		gone
