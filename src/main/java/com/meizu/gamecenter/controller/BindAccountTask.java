/*
 * Runs one account request. doInBackground fetches the service from the owner's connector off the
 * main thread and calls invokeService with a fresh AccountCallback; onPostExecute then unbinds the
 * connector on the main thread.
 */
package com.meizu.gamecenter.controller;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.meizu.accountauth.AccountAuthService;

final class BindAccountTask extends AsyncTask<Void, Void, Void> {
       
        AccountServiceClient owner;

        BindAccountTask(AccountServiceClient client)
        {
        	super();
        	owner = client;
        }

		@Override
        protected final Void doInBackground(Void... params)
        {
            return bindInBackground();
        }

        @Override
        protected final void onPostExecute(Void result)
        {
            // Runs once bindInBackground returns, whether or not the request was sent.
            owner.serviceConnector.unbind();
        }

        private Void bindInBackground()
        {
            AccountAuthService service = (AccountAuthService)owner.serviceConnector.getService();
            
            // A null service posts ServiceMissingNotifier and a RemoteException posts
            // ConnectErrorNotifier; both end in the owner's onServiceConnected, and neither calls
            // invokeService again.
            if (service != null)
            {
                try
                {
                    owner.invokeService(service, new AccountCallback(this));
                }
                catch (RemoteException ex)
                {
                    ex.printStackTrace();
                    owner.postToMainThread(new ConnectErrorNotifier(this));
                }
            }
            else
            {
                owner.postToMainThread(new ServiceMissingNotifier(this));
            }

            return null;
        }
    }
