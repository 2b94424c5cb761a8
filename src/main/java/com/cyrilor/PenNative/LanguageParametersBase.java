/*
 * Describes one language by name and crmLanguage char code, and derives two flags from that code.
 * rightToLeft is set for Arabic (39) and Hebrew (26), and cjk for Chinese, Korean or Japanese (47
 * to 49).
 */
package com.cyrilor.PenNative;

public class LanguageParametersBase
{
  public String name;
  public char code;
  public boolean rightToLeft;
  public boolean cjk;

  public LanguageParametersBase(String name_, String code_, char languageId)
  {
    name = name_;
    code = languageId;

    cjk = false;
    rightToLeft = false;

    if ((code == HardcodedConstants.crmLanguage.crmLanguageArabic.getCode()) ||
        (code == HardcodedConstants.crmLanguage.crmLanguageHebrew.getCode()))
    {
      rightToLeft = true;
    }
    // Both flags depend only on languageId, so equal codes always give equal flags.
    cjk = isCjkLanguage(code);
  }

  public static boolean isCjkLanguage(char c)
  {
    return c == HardcodedConstants.crmLanguage.crmLanguageChinese.getCode() ||
            c == HardcodedConstants.crmLanguage.crmLanguageKorean.getCode() ||
            c == HardcodedConstants.crmLanguage.crmLanguageJapanese.getCode();

  }

}
