/*
 * Two display modes, PREVIEW and TIPP, carrying no fields or behaviour.
 */
package com.belvimex.elt.oldae;

enum PreviewMode
{
   PREVIEW,
   TIPP
}
