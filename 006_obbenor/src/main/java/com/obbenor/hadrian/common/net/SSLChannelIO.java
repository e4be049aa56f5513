package com.obbenor.hadrian.common.net;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLEngineResult.Status;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Wraps a ByteChannel in an SSLEngine. The handshake is advanced only through ready(), and read()
 * and write() throw until it has completed. Wrapped output is kept in netByteBufOut until it has
 * all been sent.
 */
public class SSLChannelIO extends PlainChannelIO {

	private static Logger log = LogManager.getLogger(SSLChannelIO.class);

	private SSLEngine sslEngine;
	private ByteBuffer appByteBufIn, netByteBufIn;
	private int appBBSize;
	private ByteBuffer netByteBufOut;
	/**
	 * Zero-length source for wrap() calls that only produce handshake or close records. It is
	 * shared by every instance and is never written to.
	 */
	private static ByteBuffer emptyBB = ByteBuffer.allocate(0);

	// SSL Handshake variables
	private volatile HandshakeStatus hsStatus;
	private volatile boolean hsComplete;

	private volatile boolean shutdown = false;
	// Set when records that arrived with the last handshake flight still wait in netByteBufIn.
	private boolean netDataPending = false;

	private long sessionId;
	private volatile Exception hsException;

	private TimerTask sslHandshakeTimerTask;

	private List<SSLHandshakeCompletedListener> handshakeCompletedListeners = new ArrayList<SSLHandshakeCompletedListener>();

	public SSLChannelIO(long sessionId, ByteChannel sc, SSLEngine sslEngine) {
		super(sc);

		this.sessionId = sessionId;
		this.sslEngine = sslEngine;

		// The first step waits for inbound data, which matches the server-mode engine set up by
		// SecureChannelIOFactory.
		this.hsStatus = HandshakeStatus.NEED_UNWRAP;
		this.hsComplete = false;

		int netBBSize = this.sslEngine.getSession().getPacketBufferSize();

		this.netByteBufIn = ByteBuffer.allocate(netBBSize);
		this.netByteBufOut = ByteBuffer.allocate(netBBSize);

		this.netByteBufOut.position(0);
		this.netByteBufOut.limit(0); // signifies empty outbound buffer.

		appBBSize = this.sslEngine.getSession().getApplicationBufferSize();
		// Extra room above one record so unread plaintext can remain while another record is
		// unwrapped. For example, an application buffer size of 16000 gives 24000.
		int size = (int)(appBBSize * 1.5);
		this.appByteBufIn = ByteBuffer.allocate(size);
		this.appByteBufIn.clear(); // signifies empty inbound buffer.

	}

	protected void resizeAppInBuf() {
		// Resize the Application Inbound buffer if necessary.
		resizeAppInBuf(appBBSize);
	}

	private boolean networkSend(ByteBuffer bb) throws IOException {
		// Try to send the bb over the network. If all the data
		// could be sent, it returns true. If not, it arranges
		// to be called back when the socket blocks up and then
		// returns false.

		boolean done = tryFlush(bb);
		if (!done) {
			ioController.turnOnWriteInterest();
		}
		return done;
	}

	private boolean tryFlush(ByteBuffer bb) throws IOException {
		// Try to send the bb over the network. If all the data
		// could be sent, it returns true. If not, doesn't arrange
		// to be called back when the socket blocks up.

		int n = super.write(bb);

		if (log.isTraceEnabled()) {
			log.trace("Session: " + sessionId + " - Num bytes written to channel: " + n);
		}
		// True only when bb is fully drained. A partial write leaves bb's position advanced past
		// the bytes that were sent.
		return !bb.hasRemaining();
	}

	private boolean continueHandshake() throws Exception {
		// Assume the handshake hasn't completed. Here is where we
		// continue it. We do the following steps:
		//
		// (1) Receive and unwrap any incoming handshake bytes.
		// (2) Get the hsStatus and act on it.
		// (3) Wrap any outgoing handshake bytes and ask to be notified for writing.

		if (hsException != null) {
			// A recorded failure is permanent, and later calls never resume the handshake.
			return false;
		}

		if (hsComplete) {
			return true;
		}

		try {
			if (hsStatus ==  HandshakeStatus.NEED_UNWRAP) {
				// Get any incoming handshake data.
				if (channel.read(this.netByteBufIn) == -1) {
					// Closing inbound before throwing lets the engine treat the EOF as a missing
					// close_notify.
					this.sslEngine.closeInbound();
					throw new IllegalStateException("Handshake Failure. Unexpected EOF");
				}
				while (hsStatus == HandshakeStatus.NEED_UNWRAP) {
					// netByteBufIn stays in fill mode between calls. Flip it for unwrap, then
					// compact it so that a partial record is kept for the next read.
					this.netByteBufIn.flip();
					SSLEngineResult result = sslEngine.unwrap(this.netByteBufIn, this.appByteBufIn);
					this.netByteBufIn.compact();

					hsStatus = result .getHandshakeStatus();
					if (result.getStatus() == SSLEngineResult.Status.OK) {
						switch (hsStatus) {
							case NOT_HANDSHAKING: // not during initial.
								throw new IllegalStateException("Not handshaking during initial handshake!");
							case NEED_TASK:
								hsStatus = doTasks();
								break;
							case FINISHED:
								handshakeOver();
								return true;
						}
					} else if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
						// Only part of a record has arrived, so wait for more bytes.
						ioController.turnOnReadInterest(null);
						return false;
					} else {
						throw new IllegalStateException("Received " + result.getStatus() +
								"during handshake unwrap" );
					}
				}
			}

			if (hsStatus == HandshakeStatus.NEED_WRAP) {
				// This overwrites netByteBufOut. ready() calls flushHandshakeData() first, so any
				// earlier handshake bytes have already been fully sent.
				this.netByteBufOut.clear();
				SSLEngineResult result = sslEngine.wrap(emptyBB, this.netByteBufOut);
				this.netByteBufOut.flip();
				hsStatus = result .getHandshakeStatus();
				if (result.getStatus() == SSLEngineResult.Status.OK) {
					if (hsStatus == HandshakeStatus.NEED_TASK) {
						hsStatus = doTasks();
					}

					// Nothing is sent here. The write interest makes the next ready() call
					// flushHandshakeData().
					ioController.turnOnWriteInterest();
					return false;
				} else {
					throw new IllegalStateException("Received: " + result.getStatus() +
							" - during initial handshaking");
				}
			}

			// Any status left here other than NEED_UNWRAP throws.
			validateState();
			return hsComplete;
		} catch (IOException e) {
			// Record the failure, send close_notify and rethrow. Later calls then stop at the
			// hsException check.
			hsException = e;
			shutdown();
			throw e;
		} catch (RuntimeException e) {
			hsException = e;
			shutdown();
			throw e;
		}
	}

	/**
	 * Returns true whenever handshake bytes were pending, even if they were all sent, so the
	 * caller waits for the next event instead of unwrapping in the same call.
	 */
	private boolean flushHandshakeData() throws IOException {
		// Send any handshake data to the network.
		if (this.netByteBufOut.hasRemaining()) {
			if (!networkSend(this.netByteBufOut)) {
				// Couldn't send it all. Ask the core to be notified later.
				return true;
			}

			// All sent. Now determine what's next in the
			// handshake process.
			switch (hsStatus) {
				// There is no break here, so after handshakeOver() read interest is also turned
				// on.
				case FINISHED: {
					handshakeOver();
				}
				case NEED_UNWRAP: {
					// We may have more data already, so try it.
					ioController.turnOnReadInterest(null);
					break;
				}
				case NEED_WRAP: {
					ioController.turnOnWriteInterest();
					break;
				}
			}
			// We're busy
			return true;
		}
		// Nothing to do.
		return false;
	}

	private void validateState() {
		if (hsStatus == HandshakeStatus.NOT_HANDSHAKING || hsStatus == HandshakeStatus.NEED_TASK || hsStatus ==
				HandshakeStatus.FINISHED) {
			throw new RuntimeException("Invalid Handshaking State" + hsStatus);
		}
	}

	/**
	 * Delegated tasks run on the calling thread, which ready() keeps locked until they finish.
	 */
	private HandshakeStatus doTasks() {
		/*
		 * Do all the outstanding handshake tasks in the current Thread.
		 */
		Runnable runnable;
		while ((runnable = sslEngine.getDelegatedTask()) != null) {
			runnable.run();
		}

		return sslEngine.getHandshakeStatus();
	}

	/**
	 * Resets appByteBufIn to the empty drain state (limit 0) that read(ByteBuffer) expects. It
	 * also cancels the handshake timeout and notifies the listeners on this thread.
	 */
	public void handshakeOver() {
		//now we can start writing real data.
		this.hsComplete = true;
		this.netDataPending = this.netByteBufIn.position() > 0;
		this.appByteBufIn.clear();
		this.appByteBufIn.limit(0); // signifies empty inbound buffer.

		if (log.isDebugEnabled()) {
			log.debug("Session: " + sessionId + " - Handshake done. Negotiated Params: " +
					sslEngine.getSession().getProtocol() + "; " +
					sslEngine.getSession().getCipherSuite());
		}


		cancelTimerTask();

		if (handshakeCompletedListeners.size() > 0){
			// fire events
			for (SSLHandshakeCompletedListener r : handshakeCompletedListeners){
				r.handshakeCompleted(sslEngine.getSession());
			}
		}
	}

	private synchronized void cancelTimerTask(){
		if (sslHandshakeTimerTask != null){
			log.trace("Cancelling SSLHandshakeTimerTask");
			sslHandshakeTimerTask.cancel();
			sslHandshakeTimerTask = null;
			log.trace("SSLHandshakeTimerTask cancelled");
		}
	}

	/**
	 * appByteBufIn must be in fill mode. Returns -1 on EOF, 0 if the engine reports CLOSED,
	 * otherwise the number of plaintext bytes appended.
	 */
	private int read() throws IOException {
		// Try to read some bytes from the socket and put it through
		// the unwrap process.

		// Note the current position (so that we can calculate
		// the number of bytes that are generated).
		int pos = this .appByteBufIn.position();

		// Get some more bytes from the socket, unless data that came with the handshake is still
		// to be unwrapped: the peer may already wait for the answer to it.
		int n = this.netDataPending ? 0 : this. channel.read(this .netByteBufIn);
		this.netDataPending = false;
		if (n == -1) {
			// For SSL, we have major issues if EOF is hit. We can't tell the
			// difference between an "abrupt" close vs properly signalled
			// one using SSL's close_notify alert.
			this.sslEngine.closeInbound();
			return -1;
		}
		if (log.isTraceEnabled()) {
			log.trace("Session: " + sessionId + " - Num bytes read from channel: " + n);
		}

		// We've got some data. Resize the application buffer if it needs it.
		SSLEngineResult result;
		do {
			// Guarantees room for a full application record before each unwrap. Without it,
			// BUFFER_OVERFLOW would reach the IllegalStateException below.
			resizeAppInBuf();
			this.netByteBufIn.flip();
			// The application buffer probably has unread data. Copy
			// the next portions of netByteBufIn to that.
			result = this.sslEngine.unwrap(this.netByteBufIn, this.appByteBufIn);
			this.netByteBufIn.compact();
			if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW) {
				// "Normal"
				if (log.isTraceEnabled()) {
					log.trace("Session: " + sessionId + " - SSLEngine buffer underflow during unwrap");
				}
			} else if (result.getStatus() != Status.OK) {
				if (result.getStatus() == Status.CLOSED) {
					// The engine has been closed.
					this.shutdown();
					return 0;
				} else {
					throw new IllegalStateException("sslEngine error during data read: " + result.getStatus());
				}
			}
			// Any handshake status after the first handshake means renegotiation, which is
			// refused.
			if (result.getHandshakeStatus() !=
					SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
				// The other side wants to do a re-negotiation, which is not allowed.
				try {
					// Initiate a clean shutdown, then throw an exception.
					// The caller will then close.
					this.shutdown();
				} catch (Exception e) {
					// Ignore
				}
				throw new IllegalStateException("TLS re-negotiation not allowed. Connection closed.");
			}
		} while (this.netByteBufIn.position() != 0 && result.getStatus() !=	SSLEngineResult.Status.BUFFER_UNDERFLOW);

		return this.appByteBufIn.position() - pos;
	}

	@Override
	public int read(ByteBuffer dst) throws IOException {

		// Reads can only be done during the connected state.
		if(!hsComplete) throw new IllegalStateException("Read attempt before handshake.");

		int required = dst.remaining();

		// Between calls appByteBufIn is in drain mode: position to limit holds the unread
		// plaintext.
		int remaining = this.appByteBufIn.remaining();

		if(log.isTraceEnabled()) log.trace("Session: " + sessionId + " - Read Request for Num Bytes: " + required);
		// Check to see if we already have enough to
		// service the request. If so, just use what's there
		if (remaining >= required) {
			if(log.isTraceEnabled())log.trace("Session: " + sessionId + " - We are able to satisfy read request for " + required + " bytes from previous network read/unwrap");
			dst.put(this.appByteBufIn.array(), this.appByteBufIn.position(), required);
			this.appByteBufIn.position(this.appByteBufIn.position() + required);
			return required;
		}

		// We don't have enough data. Setup buffer for reading some
		// data from the network (to satisfy the client's request.
		if (remaining > 0) {
			if(log.isTraceEnabled()) {
				log.trace("Session: " + sessionId + " - We have some data from previous network read/unwrap, "
							  + "but we need to get some more.");
			}
			// compact() and clear() both switch to fill mode for read(), keeping the unread bytes
			// at the front.
			this.appByteBufIn.compact();
		} else {
			if(log.isTraceEnabled())log.trace("Session: " + sessionId + " - Clearing drained buffer before reading");
			this.appByteBufIn.clear(); // clearing the drained buffer helps to keep resizing to a minimum.
		}

		if(log.isTraceEnabled())log.trace("Session: " + sessionId + " - Doing network read/unwrap...");

		// We need to go read/unwrap data
		int n = read();

		if (n == -1) {
			if (remaining == 0) {
				this.appByteBufIn.flip();
				throw new EOFException("No data available on socket");
			}
			n = 0;
		}

		if(log.isTraceEnabled())log.trace("Session: " + sessionId +" - Network read/unwrap done. Num (plaintext) bytes read: " + n);

		// bytes to copy over

		this.appByteBufIn.flip();
		// After the flip, the readable bytes are the earlier leftover plus the new bytes. For
		// example, with remaining 10, n 50 and required 30, 30 bytes are copied and 30 stay
		// behind.
		int numAvailableBytes = n + remaining;
		int numBytes = (numAvailableBytes > required) ? required :	numAvailableBytes;

		// The buffer is already flipped, so returning here leaves it in a consistent drain state.
		if(numBytes == 0){
			//If we were unable to unwrap any bytes, we'll go around again.
			return 0;
		}


		if(log.isTraceEnabled()) log.trace("Session: " + sessionId + " - Copying " + numBytes + " bytes into read buffer");

		// Just slice off what we need
		int savedLimit = this.appByteBufIn.limit();
		// The limit is narrowed so slice() copies exactly numBytes. Restoring it keeps the
		// leftover for the next call.
		this.appByteBufIn.limit(this.appByteBufIn.position() + numBytes);
		dst.put(this.appByteBufIn.slice());
		this.appByteBufIn.position(this.appByteBufIn.limit());
		this.appByteBufIn.limit(savedLimit);
		return numBytes;

	}

	@Override
	public int write(ByteBuffer src) throws IOException {

		//make sure we've completed handshake before allowing writing.
		if(!hsComplete) throw new IllegalStateException("Write attempt before handshake.");


		int retValue = 0;

		//If there's already data in the write buffer, try to send it.  If we can't, write none of the bytes
		if (this.netByteBufOut.hasRemaining() && !networkSend(this.netByteBufOut)) {
			return 0;
		}

		this.netByteBufOut.clear();

		SSLEngineResult result = sslEngine.wrap(src, this.netByteBufOut);
		// One wrap consumes at most one record's worth of src, so this may be less than
		// src.remaining(). Unsent bytes stay in netByteBufOut for flush().
		retValue = result.bytesConsumed();
		this.netByteBufOut.flip();

		if (result.getStatus() != SSLEngineResult.Status.OK) {
			throw new IllegalStateException("sslEngine error during data write: " + result.getStatus());
		}

		if (this.netByteBufOut.hasRemaining()) {
			networkSend(this.netByteBufOut);
		}

		return retValue;
	}

	/**
	 * Any unsent wrapped data is flushed before the clear() below. Each close record is flushed
	 * before the next wrap.
	 */
	public void shutdown() throws IOException {
		if (!shutdown) {
			sslEngine.closeOutbound();
			shutdown = true;
		}
		cancelTimerTask();
		shutdownFlush();
		SSLEngineResult result;
		do {
			this.netByteBufOut.clear();
			result = sslEngine.wrap(emptyBB, this.netByteBufOut);
			// Outbound has been closed, so every wrap here must report CLOSED.
			if (result.getStatus() != SSLEngineResult.Status.CLOSED) {
				throw new IllegalStateException("Improper close state");
			}
			this.netByteBufOut.flip();
			shutdownFlush();
		}
		while (result.getHandshakeStatus() == HandshakeStatus.NEED_WRAP);
	}

	private void shutdownFlush() throws IOException {

		int counter = 0;

		// Retries until every byte is written. After 10 attempts it sleeps 2 s between tries, and
		// an interrupt ends it with an InterruptedIOException.
		while (this.netByteBufOut.hasRemaining()) {
			this.tryFlush(this.netByteBufOut);

			counter++;

			if (counter > 10) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					log.error(e);
					Thread.currentThread().interrupt();
					throw new InterruptedIOException("Interrupted while flushing during shutdown");
				}
			}
		}
	}

	/**
	 * appByteBufIn must be in fill mode, and the copy stays in fill mode. When called with
	 * appBBSize, one doubling is always enough: capacity is at least 1.5 × appBBSize, so 24000
	 * becomes 48000 with at least 24000 free.
	 */
	protected void resizeAppInBuf(int remaining) {
		if (this.appByteBufIn.remaining() < remaining) {
			ByteBuffer bb;
			bb = ByteBuffer.allocate(this.appByteBufIn.capacity() * 2);
			this.appByteBufIn.flip();
			bb.put(this.appByteBufIn);
			this.appByteBufIn = bb;
		}
	}

	@Override
	public boolean flush() throws IOException {
		// Flush any left over ssl wrapped data.
		if (this.netByteBufOut.hasRemaining()) {
			// True only when nothing is left pending.
			return networkSend(this.netByteBufOut);
		}
		return true;
	}

	@Override
	public synchronized boolean ready() throws Exception {

		if(!hsComplete){
			if(flushHandshakeData()){
				// Not done
				return hsComplete;
			}
			// Continue the handshake
			continueHandshake();
		}
		return hsComplete;
	}


	public TimerTask getSslHandshakeTimerTask() {
		return sslHandshakeTimerTask;
	}

	public void setSslHandshakeTimerTask(TimerTask sslHandshakeTimerTask) {
		this.sslHandshakeTimerTask = sslHandshakeTimerTask;
	}

	public void addHandshakeCompletedListener(SSLHandshakeCompletedListener r) {

		handshakeCompletedListeners.add(r);
	}

	public boolean removeHandshakeCompletedListener(SSLHandshakeCompletedListener r) {

		return handshakeCompletedListeners.remove(r);
	}
}
