/*
 * Runs a Bluetooth RFCOMM link between two devices as a state machine polled from its own thread.
 * Callers set up discovery, pick a device or wait for an incoming connection, then read the status
 * and queue packets. The frame method does one step for the current action value. It walks through
 * device inquiry, connecting over service UUIDs or raw channels, opening streams, and exchanging
 * an 8-byte pack ID. If the two IDs differ, the connecting side sends its pack as a count packet
 * followed by chunk packets. Every packet is split into numbered blocks, and each block is re-sent
 * until the peer returns an OK carrying that block's sequence number.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

/**
 * One instance owns one connection; the action field is written both by the comms thread inside
 * frame and by the public methods called from other threads.
 */
public class BTComms implements Runnable {

	/**
	 * States visible to callers through getCurrentStatus; negative values are errors and pass
	 * through unchanged.
	 */
	public final static byte 	NO_ACTION=0,
								SEARCH_FOR_DEVICES=1,
								WAIT_FOR_CONNECTION=2,
								STATUS_BUSY=3,
								STATUS_READY=4,
								WAITING_FOR_DEVICE_DISCOVERY=5,
								DEVICE_SEARCH_OVER=6,
								SEND_PACKID=7,
								EXPECT_PACKID=8,
								STATUS_ERROR=-1,
								STATUS_ERROR_SERVICE_NOT_AVAILABLE_ON_SELECTED_DEVICE=-2
								;
	
	/**
	 * Internal states all have values of 64 or more, so getCurrentStatus reports them to callers
	 * as STATUS_BUSY.
	 */
	private final static byte	FOUND_REMOTE_SERVICE=64,
								OPEN_THE_STREAMS=65,
								CHECKING_FOR_SERVICES=66,
								SEND_PACKET=67,
								START_SERVICE_SEARCH=68,
								SENDING_PACK=69,
								WAIT_FOR_PACK=70
								;
	
	
	public static final String 	APP_VENDOR="Connect2Media",
								APP_NAME="TopTrumps";
	
	/**
	 * Milliseconds of discovery, measured in frame from inquiryStartTime before discovery is
	 * cancelled.
	 */
	private static final int 	INQUIRY_LENGTH=12000;
	
	
	/**
	 * Hex of String.hashCode for each name; startServiceSearch looks for these substrings inside
	 * the UUIDs a remote device advertises.
	 */
	public static final String TT_APPNAME_HASH_HEX=Integer.toHexString(APP_NAME.hashCode()),TT_VENDOR_HASH_HEX=Integer.toHexString(APP_VENDOR.hashCode());
	
	public static final boolean onlyTestFor1Available=true;
	
	private String UUID_STR;
	
	/**
	 * TOPTRUMPS_UUID is also the UUID the waiting side listens on, so the connecting side tries it
	 * first among the fixed fallbacks.
	 */
	private static UUID 	RFCOMM_UUID=UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"),
							TOPTRUMPS_UUID=UUID.fromString("b14aa01c-6ba5-2fae-0000-000000000000"),
							TOPTRUMPS_UUID_ALT=UUID.fromString("00000000-0000-0000-b14a-a01c6ba52fae")
							;
	
	/**
	 * Matches the leading group of TOPTRUMPS_UUID; in startServiceSearch a UUID containing it wins
	 * over a hash match.
	 */
	private static final String TT_UUID_START="b14a";
	
	/**
	 * RFCOMM channel numbers tried in this order by startServiceSearch, each through
	 * connectToDeviceOnChannel, once the advertised and primary UUIDs have failed.
	 */
	private static final int [] servChannelList={16,10,20,21,18,17,15,14,13,12,11,9,8,7,6,5,4,3,2,1};
	
	/**
	 * BLOCK_SIZE is the most payload bytes per wire block; it must fit the single length byte
	 * written before each block.
	 */
	public static final int READ_LOOP_SLEEP_INTERVAL = 10, SLEEP_INTERVAL = 100, BLOCK_SIZE = 100;
	/**
	 * TIMEOUT_ERROR is the number of milliseconds without a block being received or acknowledged
	 * before the link is put into STATUS_ERROR.
	 */
	public static final int TIMEOUT_ERROR=60000,TIMEOUT_FLUSH_AGAIN=2000;
	
	/**
	 * Base time for the 60-second timeouts; set at each frame start and again after each received
	 * block, so the timeout measures a stall and not total transfer time.
	 */
	private long millisAtLastFrameStart=-1;;

	BluetoothSocket iBluetoothSocket;
	
	BluetoothAdapter mBluetoothAdapter;
	
	private Thread commsThread=null;
	private boolean disposed = false;
	
	/**
	 * Three-byte sequence counters, reset in OPEN_THE_STREAMS so that both sides start in step:
	 * receive at 5242880 and transmit at 5242881.
	 */
	public int receiveSequence = 5 * 1024 * 1024,transmitSequence = 5 * 1024 * 1024;
	
	/**
	 * Counts pack messages already handled, where 0 means the chunk-count packet is next and k
	 * means chunk k-1 is next.
	 */
	public int CFXFProgress=0;
	
	
	/**
	 * Current state; frame switches on it every pass of the run loop.
	 */
	private byte	action=NO_ACTION;
	
	public int 					numFoundDevices=0;
	
	/**
	 * Three parallel vectors that are always appended together, so index i in each refers to the
	 * same device.
	 */
	private Vector<BluetoothDevice> foundDevices;
	private Vector<String> foundDeviceNames,foundDeviceMacAdr;
	
	private InputStream theInputStream=null;
	private OutputStream theOutputStream=null;
	
	/**
	 * FIFO of complete payloads filled by readAPacketCore and drained by checkForNewPacket.
	 */
	public Vector<byte []> 		receivedPackets=new Vector<byte[]>();
	
	public byte [] 				packetToSend=null;
	/**
	 * Pack chunks being sent or received; null when no pack transfer is running.
	 */
	private byte [][]			dataXF;
	private BluetoothDevice		theRemoteDevice;
	
	/**
	 * Used only to log the action once each time it changes.
	 */
	int frameCo=0,actionLastFrame=NO_ACTION;
	
	static void DebugOut(String s){
		System.out.println(s);
	}
	
	/**
	 * The stamp is the clock in 16 ms units, cut to 16 bits, so it wraps about every 17.5 minutes.
	 */
	public static void DebugOut(String s,boolean timeStamp){
		if (timeStamp)
			DebugOut(Integer.toHexString((((int)(System.currentTimeMillis()))>>4)&0xffff)+" "+s);
		else
			DebugOut(s);
	}
	
	private Activity theActivity;
	
	boolean deviceDidWaitForConnection=false;
	
	
	/**
	 * Set 4 seconds in the past so that timeToSendOK, which needs 2 seconds, is already true on
	 * the first check.
	 */
	long timeOfLastOK=System.currentTimeMillis()-4000;
	
	void clearOKTime(){
		timeOfLastOK=System.currentTimeMillis()-4000;
	}
	
	private int serviceSearchID;
	
	
	private String [] lastNamesArray=null;
	
	private String [] testStrings={"testone","testtwo","testthree"};

	/**
	 * Returns the cached array while the device count is unchanged; this is valid because devices
	 * are only appended and clearFoundDevices drops the cache.
	 */
	public String[] getFoundDeviceNames(){
		int l = foundDeviceNames.size();
	
		String [] namesArray;
		
		if ((lastNamesArray!=null)&&(lastNamesArray.length==foundDevices.size()))
			namesArray = lastNamesArray;
		else {
			Object [] temp=new Object[l];
			foundDeviceNames.copyInto(temp);
		
			namesArray = new String[l];
		
			for (int i=0;i<l;i++)
				namesArray[i]=(String)temp[i];
		
			lastNamesArray = namesArray;
		}
		return namesArray;
	}
	
	/**
	 * Discovery callback; it fills the three parallel vectors that startInquiry has already seeded
	 * with paired devices.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
	        // When discovery finds a device
	        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
	            // Get the BluetoothDevice object from the Intent
	            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	            String devName=device.getName(),devMac=device.getAddress();
	            
	            boolean oldFound=false;
	            // Linear scan by MAC address, so a device that is already paired, or reported more
	            // than once, is not listed twice.
	            for (int k=0;k<foundDeviceMacAdr.size();k++)
	            {
	            	String lastDev=foundDeviceMacAdr.elementAt(k);
	            	if (lastDev.equals(devMac))
	            		oldFound=true;
	            }
	            
	            // add each device only once, keyed by its MAC address
	            if (!oldFound)
	            {
		            foundDevices.add(device);
		            foundDeviceMacAdr.add(devMac);
		            foundDeviceNames.add(devName);
	            }
	        }
			
		}
	};
	
	/**
	 * Scaled to 0..256. With 10 chunks and CFXFProgress 5 the result is 1280/10 = 128. The count
	 * packet also bumps CFXFProgress, so after the last chunk it reaches 11, which gives 281 and
	 * is capped to 256.
	 */
	public int getPackTransferProgress(){
		if (dataXF==null)
			return -1;
		
		if (dataXF.length==0)
			return -1;
		
		return Math.min((256*CFXFProgress)/dataXF.length,256);
	}
	
	
	
	/**
	 * Replaces the vectors instead of clearing them, and nulls the name cache so that
	 * getFoundDeviceNames rebuilds it.
	 */
	private void clearFoundDevices(){	
		foundDevices=new Vector<BluetoothDevice>();
		foundDeviceNames=new Vector<String>();
		foundDeviceMacAdr=new Vector<String>();
		numFoundDevices=0;

		lastNamesArray=null;
	}
	
	private long inquiryStartTime=-1;
	
	BTComms(){
	}
	
	
	/**
	 * The argument becomes the starting action, such as SEARCH_FOR_DEVICES or WAIT_FOR_CONNECTION.
	 * The thread starts only if an enabled adapter is found; otherwise the action is STATUS_ERROR
	 * and nothing ever runs frame.
	 */
	public BTComms(byte initalProgress) {
		
		theActivity=c2ma.android.J2MEProxy.instance;
		
		boolean btOK=false;
		
		try {
			
			DebugOut("++++++++++++++++++++++++++ BTComms constructor ++++++++++++++++++++++++");
			action=initalProgress;
			
			UUID_STR = Integer.toHexString(APP_VENDOR.hashCode()) + Integer.toHexString(APP_NAME.hashCode());
			
			DebugOut("BluetoothAdapter.getDefaultAdapter");
			long tempTime=System.currentTimeMillis()+1000;
			
			// the adapter is fetched on the UI thread; wait up to a second for it
			c2ma.android.J2MEProxy.instance.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try{
						mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			// Polls every 50 ms until the UI-thread runnable has stored the adapter, for at most
			// one second.
			while ((mBluetoothAdapter==null)&&(System.currentTimeMillis()<tempTime)) {
				Thread.sleep(50);
				}
			
			DebugOut("Done getting Bluetooth adaptor  ");
			
			if (mBluetoothAdapter==null)
				DebugOut("mBlueotoothAdapter == null");
			else {
				DebugOut("mBlueotoothAdapter ok");
				btOK=mBluetoothAdapter.isEnabled();
				}
			
			if (!btOK)
			{
				DebugOut("mBlueotoothAdapter notEnabled");
				action=STATUS_ERROR;
			} else {
				DebugOut("try and create commsThread");
				commsThread=new Thread(this);
				DebugOut("try and start commsThread");
				commsThread.start();
			}
	
		} catch (Throwable e) {
			DebugOut("Throwable in BTComms constructor " + e.toString());
		}
	}

	
	/**
	 * Takes the next queued packet and expects 12 bytes: a 4-byte marker followed by the peer's
	 * 8-byte pack ID. A wrong length or marker means STATUS_ERROR.
	 */
	private void compareIDAndSendPack(){
		byte[] header=checkForNewPacket();
		DebugOut("compareIDAndSendPack()"); 
		
		if (header.length!=12)
		{
			DebugOut("length = "+header.length+", should be 12");
			action=STATUS_ERROR;
		} else {
			// check the header of the packet
			boolean gotAPACKheader=(header[0]==0x50)&&
			(header[1]==0x41)&&
			(header[2]==0x43)&&
			(header[3]==0x4b);
			
			if (gotAPACKheader) {
				 // compare to the IDs we have on board....
				boolean sameIDs=(TTServer.loadedPackID!=null);
				
				// A null local pack ID counts as a mismatch, so the whole pack gets sent.
				if (sameIDs)
				for ( byte i=0; i<8;i++)
					if (header[i+4]!=TTServer.loadedPackID[i]) sameIDs=false;
				
				if (!sameIDs)
				{	action= SENDING_PACK;
					CFXFProgress=0;
					// Moving to SENDING_PACK with CFXFProgress at 0 makes the next frame send the
					// chunk count, then one chunk per frame.
					dataXF=TTServer.packageCardsForTransfer();
				} else {
					DebugOut("packs match");
					action=STATUS_READY;
					// The action must be STATUS_READY before this call, because sendPacket refuses
					// in any other state; it then switches to SEND_PACKET to deliver the match
					// reply.
					sendPacket(new byte[]{0x4d,0x41,0x54, 0x43,0x48});
				}
			} else {
				DebugOut("doesn't start with PACK");
				action=STATUS_ERROR;
			}
		}
	}
	
	
	/**
	 * After a full packet is queued, the two handshake states consume it at once; in other states
	 * it stays in receivedPackets for the caller.
	 */
	private void readAPacket(boolean complete){
		try {
			readAPacketCore(complete);
			
    		if (action==EXPECT_PACKID)
    			compareIDAndSendPack();
    	    else 
    		if (action==WAIT_FOR_PACK)
    			readPackChunk();
			
		} catch (Exception e) {
	    	action=STATUS_ERROR;
		}
	}
	
	/**
	 * Wire format: a 6-byte header (3-byte big-endian sequence, control 2, 2-byte little-endian
	 * length), then blocks of 3-byte sequence, length byte and data. Each accepted block is
	 * acknowledged with sendOK. With complete false, a non-matching header makes it return without
	 * reading a packet.
	 */
	private void readAPacketCore(boolean complete)
	{
		int l;
		
		// expect a packet header on entry to this fn
		int av=0; 
		
		int seq=0,control=0;
		
		// progress marker reported if an exception occurs
		int stage=0;
		
		DebugOut("readAPacketCore");

		try{
			DebugOut("readAPacketCore check for header");

			
			do {
				av=theInputStream.available();
				
				DebugOut("av = " + av);
				
				// While waiting for a header, the last received sequence is re-acknowledged every
				// 2 seconds in case the peer missed that OK.
				if ((av==0)&&(timeToSendOK())) {
					sendOK(receiveSequence);
				}
				
				if (av == 0)
					sleep(SLEEP_INTERVAL);
				
				if (av >= 1) {
					// 3 bytes of sequence number, then the control byte
					seq = ( theInputStream.read() << 16 ) + ( theInputStream.read() << 8 ) + theInputStream.read();
					control = theInputStream.read();

					// An OK is 5 bytes ('O', status, 3 sequence bytes). Reading it as a header
					// uses 4 bytes, so control is set to 1 to skip the one byte left over.
					if ((seq >> 16)=='O'){
						control=1;    // it was an OK command stuck in sequence
					}
					
					DebugOut("looking for header of new packet " + seq + "," + control + ","+receiveSequence);

					// Only the next sequence number is accepted. A header's control byte 2 equals
					// the number of length bytes after it, so skipping control bytes discards
					// stale headers as well as stale blocks.
					if (seq==(receiveSequence+1))
					{
						if (control != 2) {
							DebugOut("l!=2 !!!!!!!! "+control);
						} else {
							receiveSequence=seq;
						}
					} else {
						// skip the length of commmand
						theInputStream.skip(control);
						
						// With complete false the caller is in the middle of sending, so it gives
						// up after one stale item instead of blocking.
						if (!complete)
						{
							return;
						}
						
						// Clearing av keeps the do-while waiting for a matching header.
						av=0;
					}
				} else 
					sleep(READ_LOOP_SLEEP_INTERVAL);
			} while (av<1);

			DebugOut("packet ready");
			// packet length, low byte first
			l = theInputStream.read() + ( theInputStream.read() << 8 );
			
			DebugOut("about to read packetData " + l);
			// The length comes from two bytes, so a packet can hold at most 65535 bytes.
			byte[] packetData=new byte[l];
			
			// Makes timeToSendOK true at once, so the first idle poll below acknowledges the
			// header just accepted and the sender can stop repeating it.
			clearOKTime();
			millisAtLastFrameStart=System.currentTimeMillis();
			
			int bytesRead = 0;
			while (bytesRead < l)
			{
				DebugOut("bytesRead=" + bytesRead + ",l=" + l);

				av = theInputStream.available();
				
				if (av<1){
					if (timeToSendOK())
						sendOK(receiveSequence);
					
					// Gives up when no block has arrived within TIMEOUT_ERROR of the header or of
					// the last block.
					if ((System.currentTimeMillis()-millisAtLastFrameStart)>=TIMEOUT_ERROR)
					{
						DebugOut("TIMEOUT");
						action=STATUS_ERROR;
						return;
					}
					
					sleep(READ_LOOP_SLEEP_INTERVAL);
				} else {
					stage=13;

					DebugOut("av=" + av);
					
					stage=16;
					seq = ( theInputStream.read() << 16 ) + ( theInputStream.read() << 8 ) + theInputStream.read();
					control = theInputStream.read();
					stage = 17;

					// Same 5-byte OK case as in the header loop: the one leftover byte is skipped
					// through control.
					if ((seq >> 16)=='O'){
						DebugOut("found OK when expecting packet data!! skip the 1 byte remaing from OK"); 
						control=1;    // it was an OK command stuck in sequence
					}
					
					DebugOut("about to try theInputStream.read @ " + bytesRead + ",seq=" + seq + "/" + receiveSequence);

					// For example, with receiveSequence 5242881 after the header, only block
					// 5242882 is stored; repeats of older blocks are skipped and not written
					// twice.
					if (seq==(receiveSequence+1))
					{
						DebugOut("seqNo MATCH " + seq);
						
						stage = 18;
					
						int bs = 0;
						// Loops because a single read may return fewer bytes than the block
						// length.
						while (bs < control) {
							int r = theInputStream.read(packetData,bytesRead+bs,control-bs);
							if (r < 0)
								throw new IOException("end of stream");
							bs += r;
						}
						
						// The acknowledgement carries this block's sequence number, which the
						// sender waits for before moving to the next block.
						sendOK(seq);
						
						bytesRead += bs;
						receiveSequence=seq;
					} else {
						DebugOut("seqNo NO MATCH "+ seq + "," + receiveSequence );
						stage=19;
						// A skipped block is not acknowledged here; the sender repeats it after 2
						// seconds or after the periodic OK.
						theInputStream.skip(control);
					}
					
					stage=20;
					
					DebugOut("if (bytesRead=" +bytesRead+" < l=" + l + ")"); 
					
					if (bytesRead<l) {
						
						stage=25;
						if ((System.currentTimeMillis()-millisAtLastFrameStart)>=TIMEOUT_ERROR)
						{
							DebugOut("TIMEOUT");
							action=STATUS_ERROR;
							return;
						}
						
						sleep(READ_LOOP_SLEEP_INTERVAL);
						
						// Restarts the stall timer after each block, so a long packet that keeps
						// making progress never times out.
						millisAtLastFrameStart=System.currentTimeMillis();
					}
					
				}
			}
			 
			stage=26;
			
			DebugOut("packetData read");
			
			// Appended only when every byte has arrived; on a timeout or an exception nothing is
			// queued.
			receivedPackets.addElement(packetData);
		} catch (Exception e) {
			DebugOut("packetData read exception " + stage);
			DebugOut(e.toString());
			
			// Because action is now negative, the following sendOK sends '!' as its status byte,
			// and checkForOK on the peer treats that as an error.
			action=STATUS_ERROR;
			
			sendOK(receiveSequence);   // ask for the packet to be resent
		} 
	}

	/**
	 * Receiving side of a pack transfer. The first packet is either a one-byte chunk count or the
	 * 5-character match reply; after a count, each later packet fills the next slot in dataXF.
	 */
	private void readPackChunk(){
		byte[] packetData=checkForNewPacket();
		
		DebugOut("readAPackChunk() "+CFXFProgress); 
		
		if (CFXFProgress==0)
        	 {
        		 // we expect packetLength
        		 if (packetData.length==1){
        			 // The count byte sizes the array; CFXFProgress then points at slot 0 through
        			 // the CFXFProgress-1 indexing below.
        			 dataXF=new byte [packetData[0]][];

        			 TTServer.nullPackData();   // so chunks can be added
        			 
        			 App.thisDeviceReceivingPackFiles=true;
        			 DebugOut("dataXF created, "+packetData[0]+" chunks");
        			 
        			 CFXFProgress++;
        		 } else {
        			 // A 5-byte M,A,T,C,H reply means the peer already has the same pack, so no
        			 // transfer follows and the flag set for receiving is cleared.
        			 boolean sentFromPC= 
				      (packetData.length==5) &&
				      (packetData[0]=='M') &&
				      (packetData[1]=='A') &&
				      (packetData[2]=='T') &&
				      (packetData[3]=='C') &&
				      (packetData[4]=='H');
	 
        			 if (sentFromPC) {
        				 action=STATUS_READY;
        				 App.thisDeviceReceivingPackFiles=false;
        			 } else action=STATUS_ERROR;
        		 }
        	 } else {
        		 DebugOut("setting dataXF, CFXFProgress="+CFXFProgress+",dataXF.length="+dataXF.length); 
        		 
        		 // Chunks are stored in arrival order, which matches the order the sender walks
        		 // through dataXF.
        		 dataXF[CFXFProgress-1]=packetData;
        		 CFXFProgress++;
        		 
        		 // For example, with 3 chunks, the third chunk takes CFXFProgress from 3 to 4,
        		 // which is greater than 3, so the set is handed over and the state returns to
        		 // ready.
        		 if (CFXFProgress>dataXF.length){
        			 DebugOut("setCardsFromTransfer"); 
        			 TTServer.setCardsFromTransfer(dataXF);
        			 dataXF=null;
        			 
        			 action=STATUS_READY;
        		 }
        	 }
	}
	
	
	/**
	 * Paired devices are listed first so they appear even if they are not discoverable; found
	 * devices are added later by mReceiver.
	 */
	private void startInquiry(){
		clearFoundDevices();
		inquiryStartTime=System.currentTimeMillis();
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

		// If there are paired devices
		if (pairedDevices.size() > 0) {
		    // Loop through paired devices
		    for (BluetoothDevice device : pairedDevices) {
		    	// Add the device, its address and its name to the found lists
		    	foundDevices.add(device);
		        foundDeviceMacAdr.add(device.getAddress());
		        foundDeviceNames.add(device.getName());
		        
		    }
		}

		// Register the BroadcastReceiver
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		theActivity.registerReceiver(mReceiver, filter); 
		
		// Discovery is ended by frame after INQUIRY_LENGTH, or by stopSearchingForDevices, and not
		// by a discovery-finished broadcast.
		mBluetoothAdapter.startDiscovery();
		
		action=WAITING_FOR_DEVICE_DISCOVERY;
	}
	
	/**
	 * Pops the oldest queued payload, or returns null when the queue is empty or any exception
	 * occurs.
	 */
	public byte [] checkForNewPacket(){
		
		try{
			
			if (receivedPackets==null)
				return null;
			if (receivedPackets.size()==0)
				return null;
			Object o=receivedPackets.firstElement();
			if (o==null)
				return null;
			receivedPackets.removeElement(o);
			return ((byte []) o);
		} catch (Exception e) {
			DebugOut("checkForNewPacket:"+e.toString());
			
			return null;
		}
	}

	long timeOfLastConnect=0;
	
	/**
	 * Sleeps so that consecutive calls are at least 4 seconds apart, then records the new call
	 * time.
	 */
	void checkTimeSinceConnect(){
		long millisSinceConnect=System.currentTimeMillis()-timeOfLastConnect;
		if ((millisSinceConnect>=0)&&(millisSinceConnect<4000))
			try{
			Thread.sleep(4000-millisSinceConnect);
			}catch (Exception e){}
		timeOfLastConnect=System.currentTimeMillis();
	}
	
	
	// takes uuid
	BluetoothSocket connectToDeviceOnUUID(UUID uuid){
		
		// Connects to the UUID's service record, then needs the peer to have sent something within
		// 2 seconds; otherwise the socket is closed and null is returned. On success
		// theInputStream is left open for OPEN_THE_STREAMS to reuse.
		DebugOut("connectToDeviceOnUUID "+uuid);
		BluetoothSocket retVal=null;
		BluetoothSocket tempSocket=null;
		
		try {
			tempSocket=theRemoteDevice.createRfcommSocketToServiceRecord(uuid);
			
			tempSocket.connect();
			/* need to read something now to confirm the connection */
			DebugOut("connected "+uuid); 
			
			theInputStream=tempSocket.getInputStream();
			
			// This wait gives the peer's first bytes time to arrive, such as its periodic OK; it
			// costs 2 seconds for every successful connect attempt.
			Thread.sleep(2000);
			
			if (theInputStream.available()<1) {
				// nothing pending on the tempSocket - which should mean it hasn't connected 
				DebugOut("theInputStream.available()<1");
				theInputStream.close();
				tempSocket.close();
			} else {
				retVal=tempSocket;
			}
		} catch (Throwable e) {
			DebugOut("connectToDeviceOnUUID Throwable "+e);
			
			try {
	            if(tempSocket != null) {
	                tempSocket.close();
	            }
	        } catch (IOException e1) {
	            DebugOut("unable to close() socket during connection failure "+e1);
	        }
		}
		
		return retVal;
		
	}

	
	// takes channel number
	BluetoothSocket connectToDeviceOnChannel(int servChan){

		// Same 2-second data check as connectToDeviceOnUUID, but it connects to a fixed RFCOMM
		// channel number rather than a service record.
		DebugOut("connectToDeviceOnChannel "+servChan);
		BluetoothSocket retVal=null;
		BluetoothSocket tempSocket=null;
		
		try {
			Class<?> bluetoothDeviceClass = Class.forName("android.bluetooth.BluetoothDevice");
			DebugOut("connectToDeviceOnChannel A"); 
			// createRfcommSocket is not part of the public BluetoothDevice API, so it is found and
			// invoked by reflection; if it is missing, the Throwable handler returns null.
			Method m = bluetoothDeviceClass.getMethod("createRfcommSocket",new Class[] { int.class });
			DebugOut("connectToDeviceOnChannel B"); 
			tempSocket=(BluetoothSocket) m.invoke(theRemoteDevice, new Object[] {new Integer(servChan)});
			DebugOut("connectToDeviceOnChannel C"); 
			tempSocket.connect();
			/* need to read something now to confirm the connection */
			DebugOut("connected "+servChan); 
			
			theInputStream=tempSocket.getInputStream();
			
			Thread.sleep(2000);
			
			if (theInputStream.available()<1) {
				// nothing pending on the tempSocket - which should mean it hasn't connected 
				DebugOut("theInputStream.available()<1");
				theInputStream.close();
				tempSocket.close();
				DebugOut("connectToDeviceOnChannel D"); 
			} else {
				retVal=tempSocket;
				DebugOut("connectToDeviceOnChannel E"); 
			}
		} catch (Throwable e) {
			DebugOut("connectToDeviceOnUUID Throwable "+e);
			
			try {
	            if(tempSocket != null) {
	                tempSocket.close();
	            }
	        } catch (IOException e1) {
	            DebugOut("unable to close() socket during connection failure "+e1);
	        }
		}
		
		return retVal;
		
	}
	
	

	
	/**
	 * Performs one step of the state machine per call from run. The send and accept states block
	 * inside this call until their step ends, so no other state is serviced meanwhile.
	 */
	void frame() {
		frameCo++;
		
		int l,lOut,ch,av,startOffsetInTx=0;
		
		millisAtLastFrameStart=System.currentTimeMillis();
		
		if (actionLastFrame!=action){
			DebugOut(frameCo+"BT-frame-"+action);
		}

		
		actionLastFrame=action;
		
		switch (action){
		case SEARCH_FOR_DEVICES:
			try{
				startInquiry();
			} catch (Exception e){
				
			}
			break;
		case STATUS_BUSY:
			break;
		case START_SERVICE_SEARCH:
			startServiceSearch();
			break;
		case OPEN_THE_STREAMS:   // open the streams and set the state
		try{
			theOutputStream=iBluetoothSocket.getOutputStream();
			if (theOutputStream!=null)
				DebugOut("outputstream open"); 
			
			// Only null when the side connected by accept, since the connecting side already holds
			// the stream that was opened to check for data.
			if (theInputStream==null)
				theInputStream=iBluetoothSocket.getInputStream();
			
			if (theInputStream!=null)
				DebugOut("inputstream open"); 
			
			// Both sides reset here, so the first header sent carries 5242881, the sequence the
			// receiver expects next.
			receiveSequence = 5 * 1024 * 1024;
			transmitSequence = receiveSequence + 1;

			// The waiting side announces its pack ID first, and the connecting side waits in
			// EXPECT_PACKID to compare it.
			if (deviceDidWaitForConnection) {
				packetToSend=new byte[12];
				packetToSend[0]=0x50;
				packetToSend[1]=0x41;
				packetToSend[2]=0x43;
				packetToSend[3]=0x4b;
				
				for (int i=0;i<8;i++) 
					packetToSend[i+4] = TTServer.loadedPackID[i];
				
				action=SEND_PACKID;
			}
			else 
			{
				action=EXPECT_PACKID;
			}
		}catch (Exception e){
			DebugOut("exception OPEN_THE_STREAMS "+e.toString());
			action=STATUS_ERROR;
		}
			break;
		case SEND_PACKID:
		case SENDING_PACK:
		case SEND_PACKET:
		try{
			
			// check there's not a packet waiting.
			
			l=theInputStream.available();
			
			System.out.println("GEOFF - av = "+l); 
			
			// Data that is already waiting is read first, with complete false, so an incoming
			// packet is not mistaken for an OK during the send.
			if (l>0) readAPacket(false);
			
			byte[] dataToSend=null;
            
			if (action==SENDING_PACK) {
	        	 // Each call sends one pack message: the chunk count as a single byte when
	        	 // CFXFProgress is 0, otherwise chunk CFXFProgress-1.
	        	 if (CFXFProgress==0) {
	        		 dataToSend = new byte[1];
	        		 
	        		 dataToSend[0]=(byte)dataXF.length;
	        	 } else {
	        		 if (CFXFProgress>dataXF.length) {
	        			 action=STATUS_READY;
	        			 break;
	        		 }
	        		 
	        		 dataToSend=dataXF[CFXFProgress-1];	        		 
	        	 }
	        	 
	        	 CFXFProgress++;
	        	           
			} else {
				// sending a packet
				dataToSend = packetToSend;
				
			}
			

			// send

			l=dataToSend.length;
			
			long startTime=System.currentTimeMillis();
			
			// Back-dating the start by 2 seconds makes the header go out on the first pass of the
			// loop.
			startTime-=2000;

			boolean sentHeader=false;
			
			// resend the header every 2 seconds until it is acknowledged
			do {
				if ((System.currentTimeMillis()-startTime)>=2000) {

					DebugOut("about to write packet header " + l+" ("+transmitSequence+")");   
	
	        		// Header layout: 3-byte big-endian sequence, control byte 2 (the number of
	        		// length bytes), then the length with its low byte first; readAPacketCore
	        		// parses it in that order.
	        		byte[] packetHeader=new byte[6];
	
	        		packetHeader[0] = (byte) ( ( transmitSequence >> 16 ) & 0xff );
	        		packetHeader[1] = (byte) ( ( transmitSequence >> 8 ) & 0xff );
	        		packetHeader[2] = (byte) ( ( transmitSequence ) & 0xff );
	        		packetHeader[3] = 2;
	        		packetHeader[4] = (byte) (l & 0xff);
	        		packetHeader[5] = (byte) (l >> 8 & 0xff);
	
					theOutputStream.write(packetHeader);
	
					DebugOut("flushing 6 bytes with as header"); 

			 		theOutputStream.flush();
			 		startTime=System.currentTimeMillis();
				}
				
		 		av=theInputStream.available();
		 		
		 		if (av<1) {
		 			sleep(READ_LOOP_SLEEP_INTERVAL);
		 		} else {
		 			ch=checkForOK();
			 		if (ch==-1){  // connection closed?
			 			action=STATUS_ERROR;
			 			return;
			         } else
			         {
			         	 
			         	 // An OK for any other sequence, or a skipped block (-2), leaves
			         	 // sentHeader false, so the header is repeated every 2 seconds.
			         	 if (ch==transmitSequence) {
			         		 transmitSequence++;
			         		 sentHeader=true;
			         	 }
			         }
		 		}
			} while (!sentHeader);
			
			startOffsetInTx = 0;

			// For example, 250 bytes sent after header 5242881 go as blocks of 100, 100 and 50
			// with sequences 5242882 to 5242884, leaving transmitSequence at 5242885.
			while (startOffsetInTx < l) {
				if ( ( startOffsetInTx + BLOCK_SIZE ) > dataToSend.length ) {
					lOut = dataToSend.length - startOffsetInTx;
				} else {
					lOut = BLOCK_SIZE;
				}
				
				boolean gotReply=false;
				int sendSeq=-1;
				
				millisAtLastFrameStart=System.currentTimeMillis();

				// resend the block until the OK for its sequence number arrives
				while (sendSeq!=transmitSequence)
				{
					// Block layout: 3-byte big-endian sequence, one length byte, then the data; it
					// is built whole so that a single write sends it.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
					baos.write((int) ( ( transmitSequence >> 16 ) & 0xff ));
					baos.write((int) ( ( transmitSequence >> 8 ) & 0xff ));
					baos.write((int) ( ( transmitSequence ) & 0xff ));
					baos.write(lOut);
					baos.write(dataToSend,startOffsetInTx,lOut);
					
					DebugOut("bytesSentThisFlush="+lOut); 
					baos.flush();
					
					byte[] dataBlock2=baos.toByteArray();
					
					theOutputStream.write(dataBlock2);

					baos.close();

					theOutputStream.flush();
					
					startTime=System.currentTimeMillis();

					DebugOut(lOut+" bytes flushed at offset, "+startOffsetInTx+","+transmitSequence); 
					
					gotReply = false;
					while (( ! gotReply ) && (System.currentTimeMillis()-startTime)<2000) {
						
						DebugOut("checking for OK"); 
						av=theInputStream.available();
						
						DebugOut("av=" + av);
						
				 		if (av<1) {
		 					if ((System.currentTimeMillis()-millisAtLastFrameStart)>=TIMEOUT_ERROR){
				 				DebugOut("TIMEOUT checking for OK, setting error status");
				 				action=STATUS_ERROR;
								
				 				return;
				 			}
		 					sleep(READ_LOOP_SLEEP_INTERVAL);
				 		}
				 		else {
				 			// Any readable byte ends this wait, so a non-OK or a stale OK causes
				 			// the block to be sent again at once.
				 			gotReply=true;
				 			ch=checkForOK();
			      	
				         if (ch==-1){  // connection closed?
				         	 action=STATUS_ERROR;
							
				        	 return;
				         }
				         // -2 from a skipped block never equals a sequence number, so the same
				         // block is sent again.
				         sendSeq=ch;
				 		}
					}
				}

				startOffsetInTx += lOut;
				// Every acknowledged block uses up one sequence number, matching receiveSequence
				// on the peer.
				transmitSequence++;
				
			}
			
			
			packetToSend = null;
			DebugOut("packet sent ok");
			
			// After sending its ID the waiting side moves to WAIT_FOR_PACK with CFXFProgress 0,
			// ready for the count packet or the match reply.
			if (action==SEND_PACKID)
			{
				action=WAIT_FOR_PACK;
				CFXFProgress=0;
			} else		
			if (action==SENDING_PACK)
			{
				if (CFXFProgress>dataXF.length) {
					action=STATUS_READY;
				}
				// otherwise the next chunk is sent on the next frame
			} else action=STATUS_READY;
		}
		catch (Exception e){
			DebugOut("exception sending packet "+e.toString());   
			action=STATUS_ERROR;
		}
			break;
		case WAITING_FOR_DEVICE_DISCOVERY:
			// Compares against inquiryStartTime, which startInquiry sets, so the search ends about
			// INQUIRY_LENGTH after it began.
			if (System.currentTimeMillis()>(inquiryStartTime+INQUIRY_LENGTH))
			{
				mBluetoothAdapter.cancelDiscovery();
				inquiryCompleted(1); 
			}
			break;
		// Equals DEVICE_SEARCH_OVER, where the thread idles until selectDiscoveredDevice moves it
		// on.
		case WAITING_FOR_DEVICE_DISCOVERY+1:
			// do nothing
			break;
		case WAIT_FOR_CONNECTION: // we are waiting for a connection from another device 
			try{
				// Registers TOPTRUMPS_UUID, the first fixed UUID that startServiceSearch tries on
				// the connecting side; accept blocks the comms thread until a peer connects or an
				// error occurs.
				BluetoothServerSocket acceptor = mBluetoothAdapter.listenUsingRfcommWithServiceRecord(
						  APP_VENDOR + "-" +APP_NAME, TOPTRUMPS_UUID);

				
				boolean stillWaiting=true;
				
				while (stillWaiting) {
					DebugOut("waiting");   
					
					try{
						iBluetoothSocket = acceptor.accept();
					
						if (iBluetoothSocket != null) {
							stillWaiting=false;
						}
					} catch (IOException e) {
						iBluetoothSocket=null;
						stillWaiting=false;
						acceptor.close();
						throw e;
					}
				}
				DebugOut("FOUND THE GAME");   
		    		
		    	acceptor.close();

		    	deviceDidWaitForConnection=true;
					
		    	DebugOut("WFC5"); 

		    	// Forces OPEN_THE_STREAMS to take the input stream from the accepted socket rather
		    	// than reuse an older one.
		    	theInputStream=null;
		    	
		    	action=OPEN_THE_STREAMS;   
			} catch (Exception e){
				action=STATUS_ERROR;   
				
				DebugOut("exception WAIT_FOR_CONNECTION "+e.toString());
			}			
			break;
		case STATUS_READY:
		case EXPECT_PACKID:
		case WAIT_FOR_PACK:
		try{
			l=theInputStream.available();
			
			System.out.println("GEOFF - av = "+l); 
			
			// With complete true, stale blocks are skipped until a whole new packet has been read.
			if (l>0) readAPacket(true);

			break;
		} catch (Exception e){
			// After this catch, control falls into the STATUS_ERROR case, which only breaks.
			action=STATUS_ERROR;
		}
		
		case STATUS_ERROR:		
			break;
		}
		
	}
	
	/**
	 * Hides the internal states (64 and above) behind STATUS_BUSY; errors stay negative and pass
	 * through as themselves.
	 */
	public byte getCurrentStatus(){
		return (action<FOUND_REMOTE_SERVICE)?action:STATUS_BUSY;
	}
	
	/**
	 * Accepts only in STATUS_READY, so a packet queued while another is being sent or read is
	 * refused and not overwritten.
	 */
	public boolean sendPacket(byte[] bytes) {
		if (action!=STATUS_READY) {
			return false;
		}
		else {
			packetToSend = bytes;
			action = SEND_PACKET;
			return true;
		}
	}

	/**
	 * True when at least 2 seconds have passed since the last OK sent, or since clearOKTime
	 * back-dated the time.
	 */
	boolean timeToSendOK(){
		return (System.currentTimeMillis()-timeOfLastOK)>=2000;
	}
	
	/**
	 * OK layout: 'O', a status byte ('K', or '!' when action is an error), then the sequence in
	 * three bytes with the low byte first, unlike the big-endian block headers.
	 */
	void sendOK(int sequence){
		try{
			int okTemp=(int) 'K';
			if (action<0)
				okTemp=(int) '!';
	
			DebugOut("sendStatus "+((char)(okTemp)));  
			
			byte[] dataOut=new byte[5];
			
			dataOut[0] = 'O';
			dataOut[1] = (byte) okTemp;
			dataOut[2] = (byte) (sequence & 0xff);
			dataOut[3] = (byte) ((sequence >> 8) & 0xff);
			dataOut[4] = (byte) ((sequence >> 16) & 0xff);
			
			theOutputStream.write(dataOut);
			DebugOut("written OK");
 		 
		    theOutputStream.flush();

		    DebugOut("flushed OK");

		    timeOfLastOK=System.currentTimeMillis();
			
		} catch (Exception e)
		{
			DebugOut("exception sending ok "+e.toString()); 
		}
		
	}
	
	/**
	 * Returns the acknowledged sequence, -2 for end of stream or a skipped non-OK block, and -1
	 * with STATUS_ERROR for a '!' status or an exception.
	 */
	private int checkForOK(){
		int sequenceNumberToReceive=-1;
		try{
			int res = theInputStream.read();
			
			DebugOut("read from inputstream"+res);
			
			if (res<0)
				sequenceNumberToReceive = -2;  // we've run out of data, but the connection is still open
			else {
				if (res==(int)'O'){
					if (theInputStream.read()==(int)'K'){
						sequenceNumberToReceive=theInputStream.read()+(theInputStream.read()<<8)+(theInputStream.read()<<16);
						DebugOut("got OK from other device "+sequenceNumberToReceive);
					} else {
						DebugOut("!ok");
						
						action=STATUS_ERROR;
						
						return -1;// connection ended
					}
				} else {

					// not an OK: skip the rest of this block
					theInputStream.skip(2);
					// A non-OK here is a block or header whose first sequence byte was already
					// read. Skipping 2 more sequence bytes, then reading the length or control
					// byte and skipping that many bytes, discards the whole item.
					res=theInputStream.read();
					theInputStream.skip(res);
					
					sequenceNumberToReceive=-2;
				}
			}
		
		} catch (Exception e){
			DebugOut("exception checking for ok "+e);
			action=STATUS_ERROR;
			sequenceNumberToReceive=-1;
		}
		
		return sequenceNumberToReceive;
	}
	
	/**
	 * Tries connections in a fixed order and stops at the first that works: an advertised UUID
	 * that matches, TOPTRUMPS_UUID, each channel in servChannelList, TOPTRUMPS_UUID_ALT, then
	 * RFCOMM_UUID. If all of them fail, the action is STATUS_ERROR.
	 */
	public void startServiceSearch(){
		iBluetoothSocket=null;

		ParcelUuid[] uuidList=null;
		
		boolean validTemp=true;
		try {
			Class<?> bluetoothDeviceClass = Class.forName("android.bluetooth.BluetoothDevice");
		    Method m = bluetoothDeviceClass.getMethod("getUuids");
		
			uuidList=(ParcelUuid[]) m.invoke(theRemoteDevice);
		} catch (Throwable e){
			
		}
		if ((validTemp)&&(uuidList==null)) {
			DebugOut("(uuidlist==null)");
			validTemp=false;
		}
		
		if (validTemp){
			DebugOut(" got uuidlist");
			
			int uuidIndexToConnectOn=-1;

			for (int i=0;i<uuidList.length;i++)
			try{
				String sT=uuidList[i].getUuid().toString();
				DebugOut(""+i+":"+sT);
				// A later UUID containing TT_UUID_START replaces an earlier choice, while a hash
				// match only fills the slot while it is still -1.
				if (sT.indexOf(TT_UUID_START)>=0)
				{
					uuidIndexToConnectOn=i;
				} else {
					if (uuidIndexToConnectOn==-1)
						if (sT.indexOf(TT_VENDOR_HASH_HEX)>=0)
							{
								uuidIndexToConnectOn=i; // match known vendor ID
							} else if (sT.indexOf(TT_APPNAME_HASH_HEX)>=0)
							{
								uuidIndexToConnectOn=i;
							}
				}
				
				if (sT.substring(0,8).indexOf("1101")>=0){
					// serial port
				}
			} catch (Exception e){
				DebugOut("ex processing uuidlist "+e.toString());
			}
			
			if (uuidIndexToConnectOn!=-1){
				iBluetoothSocket=connectToDeviceOnUUID(uuidList[uuidIndexToConnectOn].getUuid());
			}
		}
		
		if (iBluetoothSocket==null)
			iBluetoothSocket = connectToDeviceOnUUID(TOPTRUMPS_UUID);
		
		// Each failed attempt costs at least a connect timeout or the 2-second data check, so a
		// full scan of all channels can take a long time.
		for ( int i = 0; i < servChannelList.length; i++ ) {
			if (iBluetoothSocket == null) {
				iBluetoothSocket = connectToDeviceOnChannel(servChannelList[i]);
			}
		}
		
		if (iBluetoothSocket==null)
			iBluetoothSocket = connectToDeviceOnUUID(TOPTRUMPS_UUID_ALT);
		
		if (iBluetoothSocket==null)
			iBluetoothSocket = connectToDeviceOnUUID(RFCOMM_UUID);
		
		if (iBluetoothSocket==null)
			{
				DebugOut("startDiscoveredDevice failed"); 
				action=STATUS_ERROR;
				
			} else 
			{
				// open stream and set action
				action=OPEN_THE_STREAMS;
				DebugOut("clearFoundDevices(); ");
				
				 
				// The device lists are emptied once connected; selectDiscoveredDevice indexes into
				// them, so it cannot be called again until after a new inquiry.
				clearFoundDevices();
				DebugOut("done startDiscoveredDevice ");  
			}
		
	}
	
	
	/**
	 * Only changes state while the action is CHECKING_FOR_SERVICES; in any other state it just
	 * logs.
	 */
	public void serviceSearchCompleted(int transID, int respCode){
		DebugOut("serviceSearchCompleted");
		
		if (action==BTComms.CHECKING_FOR_SERVICES)
		{
			// something wrong with service
			action=BTComms.STATUS_ERROR_SERVICE_NOT_AVAILABLE_ON_SELECTED_DEVICE;
		}
	}
	
	public void stopSearchingForDevices(){
		inquiryCompleted(-1);
	}
	
	/**
	 * Moves to DEVICE_SEARCH_OVER only from WAITING_FOR_DEVICE_DISCOVERY, so a call at any other
	 * time has no effect; discType is not used.
	 */
	public void inquiryCompleted(int discType)
	{
		DebugOut("inquiryCompleted");
		if (action==WAITING_FOR_DEVICE_DISCOVERY)
		{
			action=DEVICE_SEARCH_OVER;
		}
	}
	
	/**
	 * devIndex is a position in the list from getFoundDeviceNames; the MAC vector has the same
	 * order because all three vectors are appended together.
	 */
	public void selectDiscoveredDevice(int devIndex)
	{   
		try{
		Object [] temp;
		temp=new Object[foundDevices.size()];
		foundDevices.copyInto(temp);
		
		String [] mac=new String[foundDeviceMacAdr.size()];
		foundDeviceMacAdr.copyInto(mac);	
		
		for (int i=0;i<mac.length;i++)
			DebugOut("mac addresses "+i+" - "+mac[i]);
		
		// An index out of range throws here and is caught, which sets STATUS_ERROR.
		theRemoteDevice=mBluetoothAdapter.getRemoteDevice(mac[devIndex]);
		
		action=START_SERVICE_SEARCH;
		}catch (Exception e){
			DebugOut("selectDiscoveredDevice error "+e);
			action=STATUS_ERROR;
		}
	}
	
	/**
	 * Any interruption is swallowed, so callers never see an InterruptedException and may wake
	 * early.
	 */
	void sleep(long millis)
	{
		try
		{
			Thread.sleep( millis );
			Thread.yield();
		}
		catch ( Exception e )
		{
			
		}
		
	}
	
	/**
	 * Calls frame about every 100 ms until disposed is set. Exceptions are logged so that the loop
	 * keeps running, and the streams are closed on exit.
	 */
	public void run() {
			
			while (!disposed) {
				
				try {
					frame();
				} catch ( Exception t ) {
					DebugOut("Exception in frame() " + t.toString());
				}

				sleep(100);
			}
			
			dispose();
			
		}
	
	/**
	 * Each close is guarded separately, so nulls or earlier failures do not stop the rest. run
	 * calls this again once it sees disposed, and that repeat has no effect.
	 */
	public void dispose(){
		disposed=true;
		
		try{
			theOutputStream.close();
		}catch (Exception e){}
		
		try{
			theInputStream.close();
		}catch (Exception e){}
		
		try{
			iBluetoothSocket.close();
		}catch (Exception e){}
		
		// remove BT listener
		try{
			theActivity.unregisterReceiver(mReceiver);
		}catch (Exception e){}
		
	}

}
