{"data":[
 {"id":"1","title":"Hope","image":"http://127.0.0.1:8765/images/message.png","messageguid":"a1b2c3"},
 {"id":"2","title":"Grace","image":"http://127.0.0.1:8765/images/sermons.png","messageguid":"d4e5f6"},
 {"id":"3","title":"No Guid","image":"http://127.0.0.1:8765/images/news.png"}
]}
