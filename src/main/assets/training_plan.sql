CREATE TABLE plan_day (_id INTEGER PRIMARY KEY, sets TEXT NOT NULL);
CREATE TABLE session (_id INTEGER PRIMARY KEY AUTOINCREMENT, stage_day_id INTEGER, type TEXT, start_time INTEGER, user_id INTEGER, sport_type INTEGER, repetitions INTEGER NOT NULL);
INSERT INTO plan_day (_id, sets) VALUES (1, '2,3,2,2,3');
INSERT INTO plan_day (_id, sets) VALUES (2, '3,4,2,3,4');
INSERT INTO plan_day (_id, sets) VALUES (3, '4,5,4,4,5');
INSERT INTO plan_day (_id, sets) VALUES (4, '5,6,4,4,6');
INSERT INTO plan_day (_id, sets) VALUES (5, '6,6,5,5,7');
INSERT INTO plan_day (_id, sets) VALUES (6, '8,10,7,7,10');
INSERT INTO plan_day (_id, sets) VALUES (7, '10,12,8,8,12');
INSERT INTO plan_day (_id, sets) VALUES (8, '12,14,10,10,15');
INSERT INTO plan_day (_id, sets) VALUES (9, '14,16,12,12,18');
INSERT INTO plan_day (_id, sets) VALUES (10, '16,18,14,14,20')
