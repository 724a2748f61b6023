/*
 * Keeps a top-five score table in the RMS record store "Temp", opened or created on construction.
 * Each entry is a string whose score is the integer after its last space. insertScore keeps
 * records 1 to n in descending score order: it finds the first stored entry with a lower score and
 * shifts the later entries up one ID to make room. getRecord reads one entry by ID. lastRecord and
 * lastScore are fields reused as scratch by both methods.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class ScoreStore
{
 private RecordStore store = null;
 private String lastRecord = null;
 private String lastScore = null;

 public ScoreStore()
 {
  try
  {
   store = RecordStore.openRecordStore("Temp", true);
   System.out.println("Open Record");
  }
  catch (RecordStoreException rse)
  {
   rse.printStackTrace();
  }
 }

 public final void insertScore(String score) throws RecordStoreException
 {
  // 0 means no stored entry scores lower than the new one; otherwise it is the record ID the new
  // entry takes.
  int result = 0;
  try
  {
   // Entries must fit in 50 bytes, since the RMS getRecord into a buffer fails when the record is
   // longer.
   byte[] recordStore = new byte[50];
   int recordID = 1;
   System.out.println("Sum record: " + store.getNumRecords());
   // Walks IDs 1 to n. Records here are only added or overwritten, never deleted, so the IDs stay
   // contiguous.
   while (recordID <= store.getNumRecords())
   {
    try
    {
     int len = store.getRecord(recordID, recordStore, 0);
     lastRecord = new String(recordStore, 0, len);
     System.out.println(lastRecord);
    }
    catch (RecordStoreNotOpenException ex)
    {
     ex.printStackTrace();
    }
    catch (InvalidRecordIDException t)
    {
     t.printStackTrace();
    }
    catch (RecordStoreException e)
    {
     e.printStackTrace();
    }
    if (lastRecord != null
      && lastRecord.indexOf(" ") >= 0)
    {
     // The score is the text after the last space of a stored entry; entries without a space
     // count as 0.
     lastScore = lastRecord.substring(lastRecord.lastIndexOf(" ") + 1,
       lastRecord.length());

    }
    else
    {
     lastScore = "0";
    }
    if(lastRecord!=null)
    {
     System.out.println("Read: " + lastRecord);
     // Takes the new score after its last space, the same way stored scores are parsed. The
     // comparison is strict, so ties keep the older entry first. For stored 150, 100, 80 and a new
     // 120, result is 2.
     int pos = -1;
     for (int j = 0; j <= score.length() - 1; j++)
     {
      if (score.charAt(j) == ' ')
       pos = j;
     }
     if (
       Integer.parseInt(lastScore) < Integer.parseInt(
         score.substring(pos + 1, score.length())))
     {
      result = recordID;
      break;
     }
    }
    recordID = recordID + 1;
   }
  }
  catch (RecordStoreNotOpenException ex)
  {
   ex.printStackTrace();
  }
  System.out.println("result ="+result);
  // With fewer than five entries, the new one is appended or inserted and the table grows by one.
  if (store.getNumRecords() < 5)
  {
   if (result == 0)
   {
    // No stored entry scores lower, so the new entry goes last.
    byte[] recordData = score.getBytes();
    store.addRecord(recordData, 0, recordData.length);
   }
   else
   {
    int breakPoint = result;
    int step = 0;
    int sum = store.getNumRecords();
    byte[] recordData = score.getBytes();
    System.out.println(sum );
    // Adding first creates the extra ID that the shift writes into. With 3 records and result 2,
    // the add makes ID 4, then 3 is copied to 4 and 2 to 3, and the new entry overwrites 2.
    store.addRecord(recordData, 0, recordData.length);
    byte[] recordTemp = new byte[50];
    step = store.getNumRecords() - 1;
    while (step >= breakPoint)
    {
     try
     {
      int len = store.getRecord(step, recordTemp, 0);
      lastRecord = new String(recordTemp, 0, len);
     }
     catch (RecordStoreNotOpenException ex)
     {
      ex.printStackTrace();
     }
     catch (InvalidRecordIDException t)
     {
      t.printStackTrace();
     }
     catch (RecordStoreException e)
     {
      e.printStackTrace();
     }
     byte[] b = lastRecord.getBytes();
     store.setRecord(step + 1, b, 0, b.length);
     step = step - 1;
    }
    byte[] b= score.getBytes();
    store.setRecord(breakPoint, b, 0, b.length);
   }
  }
  else
  {
   // When the table is full, a score that beats no entry is dropped.
   if (result != 0)
   {
    int breakPoint = result;
    int step = 0;
    byte[] recordTemp = new byte[50];
    // Starting at 4 overwrites record 5 with record 4, so the old fifth entry falls off. With
    // result 2, 4 moves to 5, 3 to 4, 2 to 3, then 2 gets the new entry.
    step = 4;
    while (step >= breakPoint)
    {
     try
     {
      int len = store.getRecord(step, recordTemp, 0);
      lastRecord = new String(recordTemp, 0, len);
     }
     catch (RecordStoreNotOpenException ex)
     {
      ex.printStackTrace();
     }
     catch (InvalidRecordIDException t)
     {
      t.printStackTrace();
     }
     catch (RecordStoreException e)
     {
      e.printStackTrace();
     }
     byte[] b = lastRecord.getBytes();
     store.setRecord(step + 1, b, 0, b.length);
     step = step - 1;
    }
    byte[] b= score.getBytes();
    store.setRecord(breakPoint, b, 0, b.length);
   }
  }

 }

 public final String getRecord(int num) throws RecordStoreNotOpenException
 {
  // An ID above the record count returns null, which the high-score screen uses to end its list.
  if (store.getNumRecords() >= num)
  {
   try
   {
    byte[] recordStore = new byte[50];
    int recordID = num;
    System.out.println("Sum record: " + store.getNumRecords());
    try
    {
     int len = store.getRecord(recordID, recordStore, 0);
     lastRecord = new String(recordStore, 0, len);
     System.out.println(lastRecord);
    }
    catch (RecordStoreNotOpenException ex)
    {
     ex.printStackTrace();
    }
    catch (InvalidRecordIDException t)
    {
     t.printStackTrace();
    }
    catch (RecordStoreException e)
    {
     e.printStackTrace();
    }
   }
   catch (RecordStoreNotOpenException ex)
   {
    ex.printStackTrace();
   }
   return lastRecord;
  }
  else
  {
   return null;
  }
 }

}
