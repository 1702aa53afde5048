package com.meizu.gamebar.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The host's calls back to the game.
 */
public interface IGameBarResponse extends IInterface {
    /**
     * result is null when the sender passed no Bundle.
     */
    void onResponse(Bundle result) throws RemoteException;

    void onComplete() throws RemoteException;
}
