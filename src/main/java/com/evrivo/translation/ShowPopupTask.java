/*
 * Runnable that JsBridge.showPopup posts, so the two page coordinates reach
 * DictionaryController.sendPopup on the main thread.
 */
package com.evrivo.translation;

final class ShowPopupTask implements Runnable
{
    final JsBridge bridge;
    final int positionX;
    final int positionY;

    ShowPopupTask(JsBridge jsbridge, int i, int j)
    {
        bridge = jsbridge;
        positionX = i;
        positionY = j;
    }

    @Override
    public final void run()
    {
        bridge.host.host.sendPopup(positionX, positionY);
    }
}
