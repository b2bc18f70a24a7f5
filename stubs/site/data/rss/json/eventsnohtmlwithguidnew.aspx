{"data":[
 {"id":"e1a7","title":"Family Night","description":"Dinner, games &ndash; all welcome","startdate":"Friday, March 3, 2017","startdateday":"3","startdatemonth":"Mar","starttime":"19:30","enddate":"Friday, March 3, 2017","endtime":"21:00"},
 {"id":"e2b8","title":"Harvest Supper","description":"Bring a dish","startdate":"Sunday, October 15, 2017","startdateday":"15","startdatemonth":"Oct","starttime":"12:00","enddate":"Sunday, October 15, 2017","endtime":"14:30"},
 {"id":"e3c9","title":"No Times","description":"This entry has no times and is skipped","startdate":"Monday, May 1, 2017","startdateday":"1","startdatemonth":"May"}
]}
