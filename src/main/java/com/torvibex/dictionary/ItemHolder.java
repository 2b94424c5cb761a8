package com.torvibex.dictionary;

import com.belvimex.elt.oldae.Base;

final class ItemHolder {
    Base product;
    String label;
    DownloadSource productInfo;
}
