/*
 * Sends one text request over a plain TCP socket and returns the whole reply, read line by line
 * until the server closes its side. Connecting waits up to 30 seconds, but no read timeout is set,
 * so the call returns only after the peer closes the connection or the exchange fails.
 */
package com.IxtaNor.network;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

public class SocketRequester {


    public static String sendRequest(String host,int port,String requestBody){
        String outData="";
        Socket socket=null;
        BufferedWriter bw=null;
        BufferedReader br=null;
        try {
            socket = new Socket();
            // this method will block no more than timeout ms.
            socket.connect(new InetSocketAddress(host,port), (int)TimeUnit.SECONDS.toMillis(30));
            bw=new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            // Writes in the platform default charset and adds no terminator, so requestBody must
            // already carry any delimiter the server expects.
            bw.write(requestBody);
            // flushing the data line from the BufferedWriter object
            bw.flush();
            // retrieve the response data from the Socket
            br=new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String tempData="";
            String lineBreak="";
            // Lines are joined with \n and no trailing break; readLine strips the original
            // terminators, so a reply of a\r\nb\r\n returns "a\nb".
            while ((tempData=br.readLine())!=null){
                outData+=lineBreak+tempData;
                lineBreak="\n";
            }
            // close the reader object
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            // a failed or broken exchange gives "", which the callers show as a connection failure
            outData="";
        }finally {
            // close all the  object and links
            try {
                if(br!=null)
                    br.close();
                // Closing the socket also closes its output stream, so bw needs no separate close.
                if(socket!=null)
                    socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outData;

    }

}
