package com.IxtaNor;

import android.app.Activity;
import android.app.ProgressDialog;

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

	 public Object caller;
	 public ProgressDialog progressDialog;
	 public int port = 0;
	 public int requestType  = 0;
	 public String host = "";
	 public String requestData = "";
	 public String errorMessage = "";
	
	 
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

	@Override
	public void run() 
	{
		String resp = "";
		try 
		{
            Socket socket = new Socket();
            socket.setSoTimeout(50000);
            SocketAddress socketadd = new InetSocketAddress(host, port);
            socket.connect(socketadd);

            BufferedWriter write = new BufferedWriter (new OutputStreamWriter (socket.getOutputStream ()));
            write.write(requestData);
            write.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream ()));
   		 	String line;

   			while ((line = reader.readLine()) != null) 
   			{
   					resp += line;							// read response from server
   			}

   			reader.close();
   			socket.close();
   			
   			if(StringSplitter.cachedFlag)
   			{
   				 StringSplitter.cachedFlag = false;
   				 return;
   			}
   			else
   			{
   			 progressDialog.dismiss();				// then stop progress dialog and send response to other activity
		    
   			 StringSplitter.cachedFlag = false;     // when not cached then only dismiss dialog
   			}
   			
   			
				if(requestType == 1)
				{
					 ((Login)caller).isOK = resp;
					 ((Login)caller).onLoginResponse();
				}
			
				else if(requestType == 2)
				{
					((MainPage)caller).isOK = resp;
					((MainPage)caller).onMainResponse();
					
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
					((AgentAccount)caller).isOK = resp;
					((AgentAccount)caller).onAgentDetailsResponse();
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
					((MainPage)caller).isOK = resp;
					((MainPage)caller).onPaymentResponse();
				}

		     else if(requestType == 13)
		     {
			    ((DepositPage)caller).isOK = resp;
			    ((DepositPage)caller).onDepositResponse();
		     }
		}
		
		catch (UnknownHostException eHost) 
		{
			progressDialog.dismiss();												// when any error occur
			eHost.printStackTrace();
			errorMessage = eHost.getMessage();
			
			if(requestType == 1)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			 
			else if(requestType == 2)
			{
				((MainPage)caller).isError = errorMessage;
				((MainPage)caller).onRequestError();
			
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
				((AgentAccount)caller).isError = errorMessage;
				((AgentAccount)caller).onRequestError();
			}
			
			else if(requestType == 10)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			
			else if(requestType == 12)
			{
				((MainPage)caller).isError = errorMessage;
				((MainPage)caller).onRequestError();
			}
			

		     else if(requestType == 13)
		     {
			    ((DepositPage)caller).isError = errorMessage;
			    ((DepositPage)caller).onRequestError();
		     }
			 
		} catch (IOException eIO) 
		{
			progressDialog.dismiss();
			eIO.printStackTrace();
			errorMessage = eIO.getMessage();
			if(requestType == 1)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			
			else if(requestType == 2)
			{
				((MainPage)caller).isError = errorMessage;
				((MainPage)caller).onRequestError();
			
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
				((AgentAccount)caller).isError = errorMessage;
				((AgentAccount)caller).onRequestError();
			}
			
			else if(requestType == 10)
			{
				((Login)caller).isError = errorMessage;
				((Login)caller).onRequestError();
			}
			
			else if(requestType == 12)
			{
				((MainPage)caller).isError = errorMessage;
				((MainPage)caller).onRequestError();
			}
			
		     else if(requestType == 13)
		     {
			    ((DepositPage)caller).isError = errorMessage;
			    ((DepositPage)caller).onRequestError();
		     }
		}
		
	}

}
