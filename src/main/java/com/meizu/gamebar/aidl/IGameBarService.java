package com.meizu.gamebar.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The host's game-bar service: each call names the game by "packageName" in its Bundle.
 */
public interface IGameBarService extends IInterface {
    /**
     * Each call throws RemoteException when the host process is gone.
     */
    void showBar(Bundle param) throws RemoteException;

    void hideBar(Bundle param) throws RemoteException;

    void sendEvent(Bundle param) throws RemoteException;

    void registerResponse(Bundle param, IGameBarResponse response) throws RemoteException;
}
