/*
 * Sends one text request over a raw TCP socket on a worker thread and hands the reply to whichever
 * screen asked, chosen by an integer request code. start() clears the shared cancel flag
 * StringSplitter.requestCancelled, shows a progress dialog that sets the flag when cancelled, and
 * launches run(). run() writes the request and reads until the server closes the connection. It
 * then either drops the reply if the flag is set, or dismisses the dialog and calls the matching
 * handler; on a lookup or I/O failure it dismisses the dialog and calls that screen's error
 * handler instead. Every callback runs on the worker thread, not the UI thread.
 */
package com.IxtaNor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

// use for receive response

public class ServerRequestTask extends Activity implements Runnable  {

	 /**
	  * Must be an instance of the class that requestType selects (Login for 1, 10 and 11; MainPage
	  * for 2 and 12; ChangePassword for 3; CreditTransfer for 4 to 6; BlockTerminal for 7 and 8;
	  * AgentAccount for 9; DepositPage for 13), or the cast in run throws ClassCastException on
	  * the worker thread.
	  */
	 public Object caller;
	 public ProgressDialog progressDialog;
	 public int port = 0;
	 /**
	  * Codes outside 1 to 13 are accepted: the reply is still read and the dialog dismissed, but
	  * no handler is called.
	  */
	 public int requestType  = 0;
	 public String host = "";
	 public String requestData = "";
	 /**
	  * Holds getMessage() of the failure, which can be null.
	  */
	 public String errorMessage = "";
	
	 
	 /**
	  * Only stores the arguments; nothing connects until run executes, normally on the thread that
	  * start launches.
	  */
	 public ServerRequestTask(Object callingActivity, ProgressDialog progressInstance,String serverHost, int serverPort,
			 String data , int requestFlag)
	{
		 caller = callingActivity;
		 progressDialog = progressInstance;
		 port = serverPort;
		 host =  serverHost;
		 requestData = data;
		 requestType = requestFlag;
	}

	/**
	 * Shows a cancellable progress dialog and sends the request on its own thread, as MainPage
	 * does. Cancelling sets StringSplitter.requestCancelled, so the reply is dropped.
	 */
	public static void start(Activity callingActivity, String serverHost, int serverPort, String data, int requestFlag)
	{
		// The flag is static and shared by every request, and the error paths in run never reset
		// it, so it is cleared here before each send; otherwise a leftover true would drop the
		// next reply.
		StringSplitter.requestCancelled = false;
		// Indeterminate and cancellable; cancelling only sets the flag, while the worker thread
		// keeps waiting for the reply or the timeout.
		ProgressDialog progress = ProgressDialog.show(callingActivity, "", "Your request is being process...Please wait!", true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						StringSplitter.requestCancelled = true;
					}
				});
		// No reference to the thread is kept, so it cannot be interrupted or joined; a cancel
		// affects only what happens once the exchange ends.
		new Thread(new ServerRequestTask(callingActivity, progress, serverHost, serverPort, data, requestFlag)).start();
	}

	@Override
	public void run() 
	{
		String resp = "";
		// Created outside the try so the finally block can close it on every path, including a
		// failed connect.
		Socket socket = new Socket();
		try 
		{
            // The 50,000 ms limit applies to each blocking read, not to connect; a server that
            // stays silent for more than 50 s makes readLine throw SocketTimeoutException, an
            // IOException, which takes the error path.
            socket.setSoTimeout(50000);
            SocketAddress socketadd = new InetSocketAddress(host, port);
            // connect is given no timeout, so it blocks for as long as the system allows when the
            // host does not answer.
            socket.connect(socketadd);

            // Uses the platform default charset, and the text is sent exactly as given, with no
            // line terminator or length prefix added, so any framing the server needs must already
            // be in requestData.
            BufferedWriter write = new BufferedWriter (new OutputStreamWriter (socket.getOutputStream ()));
            write.write(requestData);
            write.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream ()));
   		 	String line;

   			// Ends only when the server closes its side, because readLine returns null only at end
   			// of stream. Line breaks are dropped, so a reply "OK\nDONE\n" becomes "OKDONE".
   			while ((line = reader.readLine()) != null) 
   			{
   					resp += line;							// read response from server
   			}

   			reader.close();
   			socket.close();
   			
   			// Checked only after the whole reply has arrived, so cancelling drops the result
   			// without shortening the wait. The dialog is not dismissed here because cancelling it
   			// already closed it, and the flag is reset so the next request is not dropped.
   			if(StringSplitter.requestCancelled)
   			{
   				 StringSplitter.requestCancelled = false;
   				 return;
   			}
   			else
   			{
   			 progressDialog.dismiss();				// then stop progress dialog and send response to other activity
		    
   			 StringSplitter.requestCancelled = false;     // when not cancelled then only dismiss dialog
   			}
   			
   			
				// Each branch stores the reply in the caller's field before calling its handler,
				// because the handler reads that field; reversing the two steps would give the
				// handler the old value.
				if(requestType == 1)
				{
					 ((Login)caller).isOK = resp;
					 ((Login)caller).onLoginResponse();
				}
			
				else if(requestType == 2)
				{
					((MainPage)caller).serverResponse = resp;
					((MainPage)caller).handleServerReply();
					
				}
				else if(requestType == 3)
				{
					((ChangePassword)caller).isOK = resp;
					((ChangePassword)caller).onChangePasswordResponse();
				
				}
				else if(requestType == 4)
				{
					((CreditTransfer)caller).isOK = resp;
					((CreditTransfer)caller).onBalanceResponse();
					
				}
				else if(requestType == 5)
				{
					((CreditTransfer)caller).isOK = resp;
				    ((CreditTransfer)caller).onAddBalanceResponse();
				}
				else if(requestType == 6)
				{
					((CreditTransfer)caller).isOK = resp;
					((CreditTransfer)caller).onCheckPinResponse();
				}
				
				else if(requestType == 7)
				{
					((BlockTerminal)caller).isOK = resp;
					((BlockTerminal)caller).onCheckPinResponse();
				}
				
				else if(requestType == 8)
				{
					((BlockTerminal)caller).isOK = resp;
					((BlockTerminal)caller).onBlockToggleResponse();
				}
				
				else if(requestType == 9)
				{
					((AgentAccount)caller).response = resp;
					((AgentAccount)caller).handleResponse();
				}
				else if(requestType == 10)
				{
					((Login)caller).isOK = resp;
					((Login)caller).onUrlTestResponse();
				}
				else if(requestType == 11)
				{
					((Login)caller).isOK = resp;
					((Login)caller).onConnectResponse();
				}
				
				else if(requestType == 12)
				{
					((MainPage)caller).serverResponse = resp;
					((MainPage)caller).handleDepositReply();
				}

		     else if(requestType == 13)
		     {
			    ((DepositPage)caller).isOK = resp;
			    ((DepositPage)caller).onDepositResponse();
		     }
		}
		
		catch (UnknownHostException eHost) 
		{
			// UnknownHostException must be caught before IOException because it is a subclass of
			// it; both branches do the same work. The cancel flag is neither checked nor reset
			// here, so the error handler runs even after a cancel, and start clears the flag
			// before the next request.
			progressDialog.dismiss();												// when any error occur
			eHost.printStackTrace();
			errorMessage = eHost.getMessage();
			
			// Several codes share one error handler (1, 10 and 11 go to Login.onRequestError; 4 to
			// 6 go to CreditTransfer.onRequestError), so the call itself does not say which
			// request failed.
			if(requestType == 1)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			 
			else if(requestType == 2)
			{
				((MainPage)caller).message = errorMessage;
				((MainPage)caller).showError();
			
			}
			
			else if(requestType == 3)
			{
				((ChangePassword)caller).isError = errorMessage;
				((ChangePassword)caller).onRequestError();
			
			}
			
			else if(requestType == 4)
			{
				((CreditTransfer)caller).isError = errorMessage;
				((CreditTransfer)caller).onRequestError();
				
			}
			else if(requestType == 5)
			{
				((CreditTransfer)caller).isError = errorMessage;
				((CreditTransfer)caller).onRequestError();
			}
			else if(requestType == 6)
			{
				((CreditTransfer)caller).isError = errorMessage;
				((CreditTransfer)caller).onRequestError();
			}
			
			else if(requestType == 7)
			{
				((BlockTerminal)caller).isError = errorMessage;
				((BlockTerminal)caller).onRequestError();
			}
			
			else if(requestType == 8)
			{
				((BlockTerminal)caller).isError = errorMessage;
				((BlockTerminal)caller).onRequestError();
			}
			
			else if(requestType == 9)
			{
				((AgentAccount)caller).statusMessage = errorMessage;
				((AgentAccount)caller).showStatusToast();
			}
			
			else if(requestType == 10)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			else if(requestType == 11)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			
			else if(requestType == 12)
			{
				((MainPage)caller).message = errorMessage;
				((MainPage)caller).showError();
			}
			

		     else if(requestType == 13)
		     {
			    ((DepositPage)caller).isError = errorMessage;
			    ((DepositPage)caller).onRequestError();
		     }
			 
		} catch (IOException eIO) 
		{
			// Connection refusals, read timeouts and other stream failures land here.
			progressDialog.dismiss();
			eIO.printStackTrace();
			errorMessage = eIO.getMessage();
			// Uses the same mapping as the host-lookup branch above, so a new request code has to
			// be added to both branches and to the success dispatch.
			if(requestType == 1)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			
			else if(requestType == 2)
			{
				((MainPage)caller).message = errorMessage;
				((MainPage)caller).showError();
			
			}
			
			else if(requestType == 3)
			{
				((ChangePassword)caller).isError = errorMessage;
				((ChangePassword)caller).onRequestError();
			
			}
			
			else if(requestType == 4)
			{
				((CreditTransfer)caller).isError = errorMessage;
				((CreditTransfer)caller).onRequestError();
				
			}
			else if(requestType == 5)
			{
				((CreditTransfer)caller).isError = errorMessage;
				((CreditTransfer)caller).onRequestError();
			}
			else if(requestType == 6)
			{
				((CreditTransfer)caller).isError = errorMessage;
				((CreditTransfer)caller).onRequestError();
			}
			
			else if(requestType == 7)
			{
				((BlockTerminal)caller).isError = errorMessage;
				((BlockTerminal)caller).onRequestError();
			}
			
			else if(requestType == 8)
			{
				((BlockTerminal)caller).isError = errorMessage;
				((BlockTerminal)caller).onRequestError();
			}
			
			else if(requestType == 9)
			{
				((AgentAccount)caller).statusMessage = errorMessage;
				((AgentAccount)caller).showStatusToast();
			}
			
			else if(requestType == 10)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			else if(requestType == 11)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			
			else if(requestType == 12)
			{
				((MainPage)caller).message = errorMessage;
				((MainPage)caller).showError();
			}
			
		     else if(requestType == 13)
		     {
			    ((DepositPage)caller).isError = errorMessage;
			    ((DepositPage)caller).onRequestError();
		     }
		}
		finally
		{
			try
			{
				// Closing an already closed socket has no effect, so this call is harmless after
				// the close on the success path.
				socket.close();						// also closes the streams when an error cut the exchange short
			}
			catch (IOException eClose)
			{
				eClose.printStackTrace();
			}
		}
		
	}

}
