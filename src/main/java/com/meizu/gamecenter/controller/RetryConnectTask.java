/*
 * Posted to the main thread by AccountCallback when starting the service's intent throws; run
 * calls the client's onServiceConnected.
 */
package com.meizu.gamecenter.controller;

final class RetryConnectTask implements Runnable
{

        RetryConnectTask(AccountServiceClient cb) {
			owner = cb;
		}

		private AccountServiceClient owner;
		
        public final void run()
        {
            owner.onServiceConnected();
        }
    }
