package se.kth.it.it03.ehm.g1;

/**
 * 
 * Class WaitAndEmptyPlaylist, keeps emptying the stream list
 * of the playlist while HandleCommand is accepting a song
 *
 */
class WaitAndEmptyPlaylist implements Runnable{
	private StreamingClient sc;
	private HandleCommand hc;

	public WaitAndEmptyPlaylist(StreamingClient sc, HandleCommand hc){
		this.sc=sc;
		this.hc=hc;
	}
	
	public void run(){
		while(hc.isAcceptSongRunning()){
			if(sc.getParent()!=null)	{
			    sc.getParent().getPlaylist().emptyStreamList();
			}
			try{
				Thread.sleep(100);
			}
			catch(Exception e){}
		}
	}
}
