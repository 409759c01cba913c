/*
 * Writes rows of the current data table to a text file chosen by the user. compute walks the
 * table's rows and skips those whose flag column is true. For each remaining row it fills one
 * shared Record from the row's integer key and, when recalculate is set, runs applyScoreLimits to
 * rewrite a target column. It then writes a header line for the table row and one line per record
 * entry. Progress goes to the callbacks, the cancelled flag ends the loop early, and any exception
 * is logged, stored in errorMessage and failed, and makes compute return false.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;

public class ResultExporter extends ProcessingStep
{
	/**
	 * Holds the 18 decoded constants that serve as column names, descriptor keys and output
	 * prefixes, read by fixed index.
	 */
	private static final String STRINGS[] = new String[18];

	static
	{
		// the strings are stored XOR-encoded with a repeating five-value key
		String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for( int n = 0; n < encoded.length; n++ )
			STRINGS[n] = decode( encoded[n] );
	}

	/**
	 * XORs each char with a key picked by its index modulo 5, so index 7 uses key 54; applying it
	 * twice restores the input, and the result is interned.
	 */
	private static String decode( String s )
	{
		char[] cs = s.toCharArray();
		for( int n = 0; n < cs.length; n++ )
		{
			int key;
			switch( n % 5 )
			{
				case 0: key = 50; break;
				case 1: key = 36; break;
				case 2: key = 54; break;
				case 3: key = 68; break;
				default: key = 14; break;
			}
			cs[n] = (char)( cs[n] ^ key );
		}
		return new String( cs ).intern();
	}

	public String outputPath; //output path of the written file; the user picks it when the step runs unset

	public boolean recalculate = false; //if set, values are recalculated by applyScoreLimits before export


	/**
	 * These divide the score in applyScoreLimits and also fill the limits of both ScoreStates;
	 * with score 1500 the first gives 1000*1500/3000 = 500.
	 */
	public double firstLimit = 3000.0;
	public double secondLimit = 6000.0;
	public double thirdLimit = 8000.0;

	/**
	 * With the defaults, offsets[1] is 0 - (-600) = 600 for every row.
	 */
	public double baseline = 0.0;
	public double lowerBound = -600.0;

	/**
	 * Both objects are shared by all rows and calls; each row overwrites their offsets before
	 * computeScore runs.
	 */
	protected ScoreState leftStats = new ScoreState();
	protected ScoreState rightStats = new ScoreState();


	/**
	 * Clears nothing, so an outputPath set by an earlier run is reused without asking again.
	 */
	@Override
	protected void onReset()
	{
		
	}

	/**
	 * For each record entry, computes three candidates from the score and the left and right
	 * ScoreState results and stores the smallest in the target column.
	 */
	protected void applyScoreLimits( Record t ) throws Exception
	{
		int i;
		float score, scoreTA, scoreHA;
		float x;
		double base, lb;
		Row it;
		
		try
		{

		
		// setup the left statistics
		leftStats.count = 2;
		leftStats.limits[0] = firstLimit;
		leftStats.limits[1] = secondLimit;
		leftStats.limits[2] = thirdLimit;

		
		
		
		// setup the right statistics
		rightStats.count = 2;
		rightStats.limits[0] = firstLimit;
		rightStats.limits[1] = secondLimit;
		rightStats.limits[2] = thirdLimit;

	
		
	
		
		//get descriptor column indices
		t.getDescriptor().indexOf(STRINGS[5], STRINGS[2]);
		// The right and left columns differ only in the first key, STRINGS[5] versus STRINGS[0].
		int gdtHAIndexR = t.getDescriptor().indexOf(STRINGS[5], STRINGS[1]);
		t.getDescriptor().indexOf(STRINGS[0], STRINGS[2]);
		int gdtHAIndexL = t.getDescriptor().indexOf(STRINGS[0], STRINGS[1]);
		
		int targetIndex = t.getDescriptor().indexOf(STRINGS[6], STRINGS[3]);
		int scoreIndex = t.getDescriptor().indexOf(STRINGS[6], STRINGS[4]);
		

		
		for( i = 0; i < t.size(); i++ )
		{
			it = t.get( i ).row();

			score = (float)it.valueAt( scoreIndex );
			
			// now add the left statistics
			
				base 		= baseline;
				lb	 		= lowerBound;
	
				// The right side below reuses base and lb read here, so both sides share one
				// baseline per row.
				leftStats.offsets[0] = it.valueAt( gdtHAIndexL ) - base;
				leftStats.offsets[1] = base - lb;
			
			scoreHA = (float)leftStats.computeScore(1);
			scoreTA = (float)leftStats.computeScore(2);
			
			// and the right statistics
				
				rightStats.offsets[0] = it.valueAt( gdtHAIndexR ) - base;
				rightStats.offsets[1] = base - lb;
			
			float rightHA = (float)rightStats.computeScore(1);
			float rightTA = (float)rightStats.computeScore(2);
			
			
			
			// Score 1500 with default limits gives x1 = 500, x2 = 250 + scoreHA + rightHA and x3 =
			// 187.5 + scoreTA + rightTA.
			float x1 = 1000.0F*score/(float)firstLimit;
			float x2 = 1000.0F*score/(float)secondLimit + scoreHA + rightHA;
			float x3 = 1000.0F*score/(float)thirdLimit + scoreTA + rightTA;
			
			x = Math.min(   Math.min(x1, x2) ,   x3	);
			
		
			
			it.setValue( targetIndex, x );

		}
		
		
		} catch( Exception ex )
		{
			ErrorLog.log( ex );
			// Rethrowing lets compute's catch set failed and return false.
			throw ex;
		}		

	}
	
	
	
	@Override
	public boolean compute( ViewCallbacks i_callbacks )
	{
	
		BufferedWriter bw = null;

		try
		{
			
			settings.set(STRINGS[10], STRINGS[6]);
			
			AppContext2 l_ev = AppContext2.current();
			DataTable l_currentTable = l_ev.currentTable();

			// Column indices are looked up once, before the loop.
			int l_decoyNumIx = l_currentTable.columnIndex(STRINGS[8]);
			int l_primFlagIx = l_currentTable.columnIndex(STRINGS[2]);
			int l_descrIx = l_currentTable.columnIndex(STRINGS[17]);
			int l_structIx = l_currentTable.columnIndex(STRINGS[14]);
			int l_groupIx = l_currentTable.columnIndex(STRINGS[1]);
			
			// -9999 marks an unset column; the checks below then write STRINGS[16] in its place.
			int l_gdtHAIx = -9999;
			int l_gdt30Ix = -9999;
		
			if( l_currentTable.isSet( STRINGS[9] ) )
				l_gdtHAIx = l_currentTable.columnIndex( STRINGS[9] );
			if( l_currentTable.isSet( STRINGS[13] ) )
				l_gdt30Ix = l_currentTable.columnIndex( STRINGS[13] );
			
			
			boolean primary;
				
			// One Record serves every row, reset by setFiltered(false) and refilled by fill each
			// time.
			Record lnf = new Record();
			if( outputPath == null )
				outputPath = FileChooser.chooseSaveLocation( l_ev.getProjectDirectory(), null );
			// Returning true here writes nothing and reports success.
			if( outputPath == null )
				return true; // the chooser was cancelled: nothing to write
			// FileWriter truncates an existing file at this path.
			bw = new BufferedWriter( new FileWriter( outputPath ) );

				
			for( int count = 0; count < l_currentTable.rowCount(); count++ )
			{
		
				
			primary = l_currentTable.cellBoolean( count, l_primFlagIx );
				
				// rows with the flag set are skipped
				if( !primary )
				{

					int fv = l_currentTable.cellInt( count, l_decoyNumIx );

					lnf.setFiltered( false );

					l_ev.fill( lnf, fv, false );
					
					if( recalculate )
						applyScoreLimits( lnf );


					// Header fields are fv, description, structure and group, then the two
					// optional columns, each followed by a space.
					bw.write( STRINGS[11] );
					bw.write( Integer.toString( fv ) + " " );
					bw.write( l_currentTable.cellText( count, l_descrIx )+ " " );
					bw.write( l_currentTable.cellText( count, l_structIx ) + " " );
					bw.write( l_currentTable.cellText( count, l_groupIx )+ " " );
					
					
					if( l_gdtHAIx >= 0 )
						bw.write( l_currentTable.cellText( count, l_gdtHAIx ) + " " );
					else
						bw.write( STRINGS[16] );
						
						
					if( l_gdt30Ix >= 0 )
					bw.write( l_currentTable.cellText( count, l_gdt30Ix ) + " " );
					else
					bw.write( STRINGS[16] );
						
					bw.newLine();
					lnf.getDescriptor().indexOf( STRINGS[5], STRINGS[2] );
					// These indices come from lnf's descriptor after fill, not from the table.
					int gdt30IndexL = lnf.getDescriptor().indexOf( STRINGS[5], STRINGS[12] );
					int gdt30IndexR = lnf.getDescriptor().indexOf( STRINGS[5], STRINGS[17] );
					int gdt30IndexLL = lnf.getDescriptor().indexOf( STRINGS[5], STRINGS[14] );
					int gdt30IndexRR = lnf.getDescriptor().indexOf( STRINGS[5], STRINGS[1] );
					int gdtHAIndex 		= lnf.getDescriptor().indexOf( STRINGS[6], STRINGS[3] );
					
					
					
					for( int l = 0; l < lnf.size(); l++ )
					{
						RecordEntry it = lnf.get( l );
						
						// Each entry line starts with the STRINGS[15] prefix, unlike the header's
						// STRINGS[11].
						bw.write( STRINGS[15] );

						int f30 = it.row().intAt( gdt30IndexL );
					
					
						bw.write( Integer.toString( f30 ) + " " );			
						bw.write( it.row().textAt( gdt30IndexR )+ " " );
						bw.write( it.row().textAt( gdt30IndexLL )+ " " );
						bw.write( it.row().textAt( gdt30IndexRR )+ " " );
						bw.write( it.row().textAt( gdtHAIndex )+ " " );
						bw.newLine();
					}			
				
				}

				// Runs for skipped rows too; row 49 of 200 reports 24.5.
				i_callbacks.setValue( 100.0 * count / l_currentTable.rowCount() );
				
				
				
				// A huge count ends the loop, after which the partial file is closed and true is
				// returned.
				if( this.cancelled )
					count = 100000000;
			}

		
		bw.close();	

		return true;
	}
	
	catch( Exception ex )
	{
				// The writer is closed here too, so a partial file is released before returning
				// false.
				ErrorLog.log( ex );
			errorMessage = ex.getMessage();
			failed = true;
			try { if( bw != null ) bw.close(); } catch( Exception x ) { ErrorLog.log( x ); }
	}
		
	return false;
	}

	
	
	
	

/**
 * Enables the step, names it from STRINGS[7], marks it not done and sets bufferSize to 512.
 */
public ResultExporter()
{
	super();
boolean cancelled2=TableExporter2.cancelled2;

	enabled = true;
	name = STRINGS[7];
	done = false;
	bufferSize = 512;
if(AppContext2.Tb!=0)
		 {
TableExporter2.cancelled2=!cancelled2;
 		 }
}
}
